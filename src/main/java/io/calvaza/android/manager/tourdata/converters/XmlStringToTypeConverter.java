/*
 * Deserializes an XML string into an instance of the configured class with a Simple XML Persister;
 * any exception, whatever its cause, is swallowed and becomes null.
 */
package io.calvaza.android.manager.tourdata.converters;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;

import org.simpleframework.xml.core.Persister;

public class XmlStringToTypeConverter<E> implements Converter<String, E> {
    @NonNull
    private final Persister persister = new Persister();
    @NonNull
    private final Class<? extends E> type;

    public XmlStringToTypeConverter(@NonNull Class<? extends E> type) {
        this.type = type;
    }

    @Override
    public E convert(String xmlString) {
        try {
            return persister.read(type, xmlString);
        } catch (Exception e) {
            return null;
        }
    }
}
