// Scores recordings for the Youdao stand-in's speech evaluation: a plain stand-in, since no served package scores
// pronunciation. It scores the WAV it receives (RIFF/WAVE, 16-bit PCM, channels mixed) only by what it can measure
// against the reference text: how long the voice lasts (20 ms frames whose RMS is above VOICED_RMS) against
// SYLLABLE_SECONDS for each syllable of the text (each word's vowel groups, at least one a word).
package com.welvafen.stub.backend;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Speech {
    private static final double FRAME_SECONDS = 0.02;
    private static final double VOICED_RMS = 500;         // of 16-bit samples
    private static final double SYLLABLE_SECONDS = 0.35;
    private static final Pattern VOWELS = Pattern.compile("[aeiouy]+");

    private Speech() {
    }

    /**
     * The score 0..100 of the recording that base64 encodes (line breaks allowed, a space read as +) read as text: the
     * voiced seconds against the expected ones, the shorter over the longer, 0 for silence; null when it is not base64
     * of a RIFF/WAVE 16-bit PCM file.
     */
    static Integer score(String base64, String text) {
        byte[] wav;
        try {
            wav = Base64.getDecoder().decode(base64.replaceAll("[\r\n]", "").replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            return null;
        }
        ByteBuffer in = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        if (wav.length < 12 || !tag(in, 0).equals("RIFF") || !tag(in, 8).equals("WAVE")) {
            return null;
        }
        int channels = 0;
        int rate = 0;
        for (int at = 12; at + 8 <= wav.length; ) {
            String id = tag(in, at);
            int size = (int) Math.min(in.getInt(at + 4) & 0xffffffffL, wav.length - at - 8);    // a streamed size may overstate
            if (id.equals("fmt ") && size >= 16) {
                if (in.getShort(at + 8) != 1 || in.getShort(at + 22) != 16) {    // PCM, 16 bits a sample
                    return null;
                }
                channels = in.getShort(at + 10);
                rate = in.getInt(at + 12);
            } else if (id.equals("data") && channels > 0 && rate > 0) {
                int frame = (int) Math.max(1, Math.round(rate * FRAME_SECONDS));
                int frames = size / 2 / channels / frame;
                int voiced = 0;
                for (int f = 0; f < frames; f++) {
                    double sum = 0;
                    for (int i = 0; i < frame; i++) {
                        double sample = 0;
                        for (int c = 0; c < channels; c++) {
                            sample += in.getShort(at + 8 + ((f * frame + i) * channels + c) * 2);
                        }
                        sum += (sample / channels) * (sample / channels);
                    }
                    voiced += Math.sqrt(sum / frame) > VOICED_RMS ? 1 : 0;
                }
                double v = voiced * FRAME_SECONDS;
                double e = SYLLABLE_SECONDS * syllables(text);
                return v == 0 ? 0 : (int) Math.round(100.0 * Math.min(v, e) / Math.max(v, e));
            }
            at += 8 + size + (size & 1);
        }
        return null;
    }

    /** The syllables of text: the vowel groups of each word, at least one a word (and one for a text without words). */
    private static int syllables(String text) {
        int syllables = 0;
        for (String word : text.toLowerCase().trim().split("\\s+")) {
            int groups = 0;
            for (Matcher m = VOWELS.matcher(word); m.find(); ) {
                groups++;
            }
            syllables += Math.max(groups, 1);
        }
        return syllables;
    }

    private static String tag(ByteBuffer in, int at) {
        return new String(in.array(), at, 4, StandardCharsets.ISO_8859_1);
    }
}
