// Stand-in for the outside apiinvoke framework: the ParcelPublishData wrapper between processes.
package com.transsion.apiinvoke.ipc;

parcelable ParcelPublishData;
