/*
 * Decodes a profile byte array into a ProfileInfo for a layout with four key mappings plus two
 * vibration values. Bytes 0–3 fill M1–M4, bytes 4–5 the sensitivities, and bytes 6–7 the motor
 * vibration levels. Bytes 8–18 go to ChromaParser. CathyProfileInfoParser extends this class and
 * overrides apply for its own layout.
 */
package com.tallavik.patricia.repository.parser;

import com.tallavik.patricia.model.KeyMapping;
import com.tallavik.patricia.model.ProfileInfo;

import io.reactivex.functions.Function;

import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ProfileInfoParser implements Function<byte[], ProfileInfo> {
    /**
     * Package-private so the subclass can reuse it.
     */
    ChromaParser chromaParser;
    @Inject
    public ProfileInfoParser(ChromaParser chromaParser) {
        this.chromaParser = chromaParser;
    }

    @Override
    public ProfileInfo apply(byte[] bytes) {
        ProfileInfo profileInfo = new ProfileInfo();
        KeyMapping keyMapping = new KeyMapping();
        profileInfo.keyMapping = keyMapping;
        keyMapping.M1 = bytes[0] & 0xFF;
        keyMapping.M2 = bytes[1] & 0xFF;
        keyMapping.M3 = bytes[2] & 0xFF;
        keyMapping.M4 = bytes[3] & 0xFF;
        profileInfo.leftSensitivity = bytes[4] & 0xFF;
        profileInfo.rightSensitivity = bytes[5] & 0xFF;
        profileInfo.leftMotorVibration = (bytes[6]) & 0xFF;
        profileInfo.rigtMotorVibration = (bytes[7]) & 0xFF;
        // Brightness is enabled because this layout's chroma slice is 11 bytes long, ending at
        // input index 18.
        chromaParser.setBrightSupported(true);
        profileInfo.chroma = chromaParser.apply(Arrays.copyOfRange(bytes, 8, 19));
        return profileInfo;
    }
}
