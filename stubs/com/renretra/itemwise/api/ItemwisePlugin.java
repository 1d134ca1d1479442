// Stand-in for Itemwise's plug-in interface; plug-ins are found as java.util.ServiceLoader services.
package com.renretra.itemwise.api;

public interface ItemwisePlugin {
	void register(ItemwiseRegistry registry);
}
