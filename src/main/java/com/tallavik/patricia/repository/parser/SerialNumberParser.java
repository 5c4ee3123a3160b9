/*
 * Converts the whole serial-number byte array to text with HexUtils.getAsciiString, adding no
 * length handling or trimming of its own.
 */
package com.tallavik.patricia.repository.parser;

import com.tallavik.patricia.utils.HexUtils;

import io.reactivex.functions.Function;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SerialNumberParser implements Function<byte[], String> {

    @Inject
    public SerialNumberParser() {
    }

    @Override
    public String apply(byte[] bytes) {
        return HexUtils.getAsciiString(bytes);
    }
}
