// Stand-in for the outside apiinvoke framework: the ParcelRequest wrapper between processes.
package com.transsion.apiinvoke.ipc;

parcelable ParcelRequest;
