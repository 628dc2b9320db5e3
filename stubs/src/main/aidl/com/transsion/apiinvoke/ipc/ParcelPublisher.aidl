// Stand-in for the outside apiinvoke framework: the ParcelPublisher wrapper between processes.
package com.transsion.apiinvoke.ipc;

parcelable ParcelPublisher;
