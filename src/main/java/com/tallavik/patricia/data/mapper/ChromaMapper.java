/*
 * Converts lighting settings between two Chroma types. The chromakit library's Chroma holds a mode
 * object with a color array and a brightness object. The app's own Chroma holds an effect enum,
 * two int colors, a numeric duration, a wave direction and a brightness value. One transform reads
 * the library object by its mode name, the other builds a library object by effect, and the two
 * list methods apply them to each element. Durations travel as SHORT 1, MEDIUM 3 and LONG 4, and
 * wave directions cross over between IN/OUT and OUT_CENTER/CENTER_OUT.
 */
package com.tallavik.patricia.data.mapper;

import com.tallavik.chromakit.models.ChromaBrightness;
import com.tallavik.chromakit.models.ChromaColor;
import com.tallavik.chromakit.models.ChromaMode;
import com.tallavik.patricia.model.Chroma;
import com.tallavik.patricia.model.enums.ChromaNumColor;
import com.tallavik.patricia.model.enums.ChromaWaveDirection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Has no fields, so one shared instance can serve all callers.
 */
@Singleton
public class ChromaMapper {

    @Inject
    public ChromaMapper() {}

    /**
     * Builds the app model from a library object by matching the mode's name string. A null input,
     * or a name outside the seven handled here, returns null. A duration or direction that matches
     * none of the inner cases also leaves the result null.
     */
    public Chroma transform(com.tallavik.chromakit.models.Chroma chroma){
        Chroma chromaResult = null;
        if(chroma != null){
            switch (chroma.chromaMode.name){
                case "OFF":
                    chromaResult = Chroma.getOffChroma();
                    break;
                case "STATIC":
                    // Needs at least one entry in colors; only the first one is used.
                    chromaResult = Chroma.getStaticChroma(chroma.chromaMode.chromaColor.colors[0], chroma.brightness.value);
                    break;
                case "SPECTRUM":
                    chromaResult = Chroma.getSpectrumChroma(chroma.brightness.value);
                    break;
                case "REACTIVE":
                    // Library durations become the numbers 1, 3 and 4. The reverse transform reads
                    // 1 as SHORT, 2 or 3 as MEDIUM and 4 as LONG, so a round trip keeps the
                    // duration.
                    switch (chroma.chromaMode.duration){
                        case SHORT:
                            chromaResult = Chroma.getReactiveChroma(chroma.chromaMode.chromaColor.colors[0], 1, chroma.brightness.value);
                            break;
                        case MEDIUM:
                            chromaResult = Chroma.getReactiveChroma(chroma.chromaMode.chromaColor.colors[0], 3, chroma.brightness.value);
                            break;
                        case LONG:
                            chromaResult = Chroma.getReactiveChroma(chroma.chromaMode.chromaColor.colors[0], 4, chroma.brightness.value);
                            break;
                    }
                    break;
                case "WAVE":
                    // Directions cross over here: library IN becomes OUT_CENTER and OUT becomes
                    // CENTER_OUT. The reverse switch does the opposite, so the pair round-trips,
                    // and the two horizontal directions keep their names.
                    switch (chroma.chromaMode.direction){
                        case IN:
                            chromaResult = Chroma.getWaveChroma(ChromaWaveDirection.OUT_CENTER, chroma.brightness.value);
                            break;
                        case OUT:
                            chromaResult = Chroma.getWaveChroma(ChromaWaveDirection.CENTER_OUT, chroma.brightness.value);
                            break;
                        case LEFT_TO_RIGHT:
                            chromaResult = Chroma.getWaveChroma(ChromaWaveDirection.LEFT_TO_RIGHT, chroma.brightness.value);
                            break;
                        case RIGHT_TO_LEFT:
                            chromaResult = Chroma.getWaveChroma(ChromaWaveDirection.RIGHT_TO_LEFT, chroma.brightness.value);
                            break;
                    }
                    break;
                case "BREATHING":
                    ChromaMode mode = chroma.chromaMode;

                    // Taken as single-color when the library holds only one color or marks the
                    // second as muted. The single case passes -1 in place of a second color plus
                    // true; the dual case passes both colors and false.
                    if(mode.chromaColor.colors.length == 1 || mode.hasSecondColorMuted){
                        chromaResult = Chroma.getBreathingChroma(ChromaNumColor.SINGLE_COLOR, mode.chromaColor.colors[0], -1,chroma.brightness.value, true );
                    }else {
                        // Reads colors[1], so two or more colors are needed on this path.
                        chromaResult = Chroma.getBreathingChroma(ChromaNumColor.DUAL_COLOR, mode.chromaColor.colors[0], mode.chromaColor.colors[1], chroma.brightness.value, false);
                    }
                    break;
                case "IMMERSIVE":
                    // Immersive uses the same 1/3/4 duration numbers as reactive.
                    switch (chroma.chromaMode.duration){
                        case SHORT:
                            chromaResult = Chroma.getImmersiveChroma(chroma.chromaMode.chromaColor.colors[0], 1, chroma.brightness.value);
                            break;
                        case MEDIUM:
                            chromaResult = Chroma.getImmersiveChroma(chroma.chromaMode.chromaColor.colors[0], 3, chroma.brightness.value);
                            break;
                        case LONG:
                            chromaResult = Chroma.getImmersiveChroma(chroma.chromaMode.chromaColor.colors[0], 4, chroma.brightness.value);
                            break;
                    }
                    break;
            }
        }
        return chromaResult;
    }

    /**
     * Maps app models to library objects, keeping their order. The single transform for an app
     * model always returns an object, even for a null element, so every element yields one entry.
     */
    public List<com.tallavik.chromakit.models.Chroma> transform2(Collection<Chroma> objectCollection) {
        List<com.tallavik.chromakit.models.Chroma> chromaList = new ArrayList<>();

        for(Chroma obj : objectCollection){
            com.tallavik.chromakit.models.Chroma chroma = transform(obj);
            if(chroma != null){
                chromaList.add(chroma);
            }
        }

        return chromaList;
    }

    /**
     * Maps library objects to app models, keeping their order. It drops null elements and any
     * whose mode name, duration or direction no case handles, so the result can be shorter than
     * the input.
     */
    public List<Chroma> transform(Collection<com.tallavik.chromakit.models.Chroma> objectCollection) {
        List<Chroma> chromaList = new ArrayList<>();

        for(com.tallavik.chromakit.models.Chroma obj : objectCollection){
            Chroma chroma = transform(obj);
            if(chroma != null){
                chromaList.add(chroma);
            }
        }

        return chromaList;
    }

    /**
     * Builds a library object from an app model and always returns a new object. For a null input,
     * that object keeps whatever mode and brightness its constructor leaves. Each case sets colors
     * and tempColors to the same values.
     */
    public com.tallavik.chromakit.models.Chroma transform(Chroma chroma){
        com.tallavik.chromakit.models.Chroma chromaResult = new com.tallavik.chromakit.models.Chroma();

        if(chroma != null){

            // An effect with no case leaves chromaMode unset, though brightness is still filled in
            // below.
            switch (chroma.chromaEffect){
                case OFF:
                    ChromaColor offColor = new ChromaColor();
                    // Off still carries both model colors in the library color object.
                    offColor.colors = new int[]{chroma.color1, chroma.color2};
                    offColor.tempColors = new int[]{chroma.color1, chroma.color2};
                    chromaResult.chromaMode = ChromaMode.initOff(offColor);
                    break;
                case STATIC:
                    ChromaColor staticColor = new ChromaColor();
                    staticColor.colors = new int[]{chroma.color1};
                    staticColor.tempColors = new int[]{chroma.color1};
                    chromaResult.chromaMode = ChromaMode.initStatic(staticColor);
                    break;
                case SPECTRUM:
                    ChromaColor spectrumColor = new ChromaColor();
                    spectrumColor.colors = new int[]{chroma.color1, chroma.color2};
                    spectrumColor.tempColors = new int[]{chroma.color1, chroma.color2};
                    chromaResult.chromaMode = ChromaMode.initSpectrum(spectrumColor);
                    break;
                case REACTIVE:
                    // Numeric duration: 1 is SHORT, 2 and 3 are MEDIUM, 4 is LONG, and any other
                    // number leaves chromaMode unset. For example, the 3 written by the other
                    // transform comes back as MEDIUM.
                    switch (chroma.duration){

                        case 1:
                            ChromaColor reactiveColorShort = new ChromaColor();
                            reactiveColorShort.colors = new int[]{chroma.color1};
                            reactiveColorShort.tempColors = new int[]{chroma.color1};
                            chromaResult.chromaMode = ChromaMode.initReactive(ChromaMode.DURATION.SHORT, reactiveColorShort);
                            break;
                        case 2:
                        case 3:
                            ChromaColor reactiveColorMedium = new ChromaColor();
                            reactiveColorMedium.colors = new int[]{chroma.color1};
                            reactiveColorMedium.tempColors = new int[]{chroma.color1};
                            chromaResult.chromaMode = ChromaMode.initReactive(ChromaMode.DURATION.MEDIUM, reactiveColorMedium);
                            break;
                        case 4:
                            ChromaColor reactiveColorLong = new ChromaColor();
                            reactiveColorLong.colors = new int[]{chroma.color1};
                            reactiveColorLong.tempColors = new int[]{chroma.color1};
                            chromaResult.chromaMode = ChromaMode.initReactive(ChromaMode.DURATION.LONG, reactiveColorLong);
                            break;
                    }
                    break;
                case BREATHING:
                    // Only SINGLE_COLOR and DUAL_COLOR are handled; RANDOM_COLOR or any other
                    // value leaves chromaMode unset.
                    switch (chroma.numColor){

                        case SINGLE_COLOR:
                            ChromaColor breathingColorSingle = new ChromaColor();
                            breathingColorSingle.colors = new int[]{chroma.color1};
                            breathingColorSingle.tempColors = new int[]{chroma.color1};
                            chromaResult.chromaMode = ChromaMode.initBreathing(ChromaMode.ColorCount.SINGLE, breathingColorSingle);
                            break;
                        case DUAL_COLOR:
                            ChromaColor breathingColorDual = new ChromaColor();
                            breathingColorDual.colors = new int[]{chroma.color1, chroma.color2};
                            breathingColorDual.tempColors = new int[]{chroma.color1, chroma.color2};
                            chromaResult.chromaMode = ChromaMode.initBreathing(ChromaMode.ColorCount.MULTIPLE, breathingColorDual);
                            // Assigned after initBreathing returns, because the flag lives on the
                            // mode object it creates. The other transform reads this flag to
                            // choose its single-color path.
                            chromaResult.chromaMode.hasSecondColorMuted = chroma.mutedColor;
                            break;
                    }
                    break;
                case WAVE:
                    ChromaWaveDirection dir = chroma.waveDirection;
                    switch (dir){
                        case LEFT_TO_RIGHT:
                            // Each direction is created with an empty color object, which the
                            // lines after this switch replace.
                            chromaResult.chromaMode = ChromaMode.initWave(ChromaMode.DIRECTION.LEFT_TO_RIGHT, new ChromaColor());
                            break;
                        case RIGHT_TO_LEFT:
                            chromaResult.chromaMode = ChromaMode.initWave(ChromaMode.DIRECTION.RIGHT_TO_LEFT, new ChromaColor());
                            break;
                        case CENTER_OUT:
                            chromaResult.chromaMode = ChromaMode.initWave(ChromaMode.DIRECTION.OUT, new ChromaColor());
                            break;
                        case OUT_CENTER:
                            chromaResult.chromaMode = ChromaMode.initWave(ChromaMode.DIRECTION.IN, new ChromaColor());
                            break;

                    }

                    // Replaces the empty color object given to initWave with one holding both
                    // model colors.
                    chromaResult.chromaMode.chromaColor = new ChromaColor();
                    chromaResult.chromaMode.chromaColor.colors = new int[]{chroma.color1, chroma.color2};
                    chromaResult.chromaMode.chromaColor.tempColors = new int[]{chroma.color1, chroma.color2};
                    break;
                case IMMERSIVE:
                    switch (chroma.duration){

                        // Same duration buckets as reactive: 1 SHORT, 2 or 3 MEDIUM, 4 LONG.
                        case 1:
                            ChromaColor immersiveColorShort = new ChromaColor();
                            immersiveColorShort.colors = new int[]{chroma.color1};
                            immersiveColorShort.tempColors = new int[]{chroma.color1};
                            chromaResult.chromaMode = ChromaMode.initImmersive(ChromaMode.DURATION.SHORT, immersiveColorShort);
                            break;
                        case 2:
                        case 3:
                            ChromaColor immersiveColorMedium = new ChromaColor();
                            immersiveColorMedium.colors = new int[]{chroma.color1};
                            immersiveColorMedium.tempColors = new int[]{chroma.color1};
                            chromaResult.chromaMode = ChromaMode.initImmersive(ChromaMode.DURATION.MEDIUM, immersiveColorMedium);
                            break;
                        case 4:
                            ChromaColor immersiveColorLong = new ChromaColor();
                            immersiveColorLong.colors = new int[]{chroma.color1};
                            immersiveColorLong.tempColors = new int[]{chroma.color1};
                            chromaResult.chromaMode = ChromaMode.initImmersive(ChromaMode.DURATION.LONG, immersiveColorLong);
                            break;
                    }
                    break;
                case CUSTOM:
                    ChromaColor customColor = new ChromaColor();
                    customColor.colors = new int[]{chroma.color1, chroma.color2};
                    customColor.tempColors = new int[]{chroma.color1, chroma.color2};
                    // Custom goes through initOff with both colors, the same factory the OFF case
                    // uses.
                    chromaResult.chromaMode = ChromaMode.initOff(customColor);
                    break;
            }

            // Brightness is set for every non-null model, whatever the effect, with a fixed
            // maximum of 255 and the model's value unchanged. For example, chromaBrightness 128
            // gives value 128 out of max 255.
            chromaResult.brightness = new ChromaBrightness();
            chromaResult.brightness.max = 255;
            chromaResult.brightness.value = chroma.chromaBrightness;

        }

        return chromaResult;
    }
}
