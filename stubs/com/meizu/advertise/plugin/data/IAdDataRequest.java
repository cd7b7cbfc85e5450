// Stand-in for the vendor ad plug-in (loaded at run time in the product; not rebuilt): it has no ads and
// answers every load with "no ad".
package com.meizu.advertise.plugin.data;

public interface IAdDataRequest {
    void cancel();
}
