// Stand-in for the outside apiinvoke framework: the ParcelResponse wrapper between processes.
package com.transsion.apiinvoke.ipc;

parcelable ParcelResponse;
