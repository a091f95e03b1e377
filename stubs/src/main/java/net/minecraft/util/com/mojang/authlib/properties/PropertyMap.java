// Stand-in for Mojang authlib as bundled in the 1.7 server, net.minecraft.util.com.mojang.authlib.properties.PropertyMap: a profile's properties, a Guava multimap.
package net.minecraft.util.com.mojang.authlib.properties;

import com.google.common.collect.ForwardingMultimap;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

public class PropertyMap extends ForwardingMultimap<String, Property> {
    private final Multimap<String, Property> properties = LinkedHashMultimap.create();

    @Override
    protected Multimap<String, Property> delegate() { return properties; }
}
