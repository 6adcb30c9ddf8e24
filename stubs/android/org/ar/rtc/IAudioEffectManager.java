/*
 * Stand-in for the anyRTC SDK's IAudioEffectManager (not served by any registry here), written from
 * the SDK Java layer's calls: RtcEngineImpl implements it (each method goes to the native effect
 * player) and RtcEngine.getAudioEffectManager returns it.
 */
package org.ar.rtc;

public interface IAudioEffectManager {
    double getEffectsVolume();

    int setEffectsVolume(double volume);

    int setVolumeOfEffect(int soundId, double volume);

    int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish);

    int stopEffect(int soundId);

    int stopAllEffects();

    int preloadEffect(int soundId, String filePath);

    int unloadEffect(int soundId);

    int pauseEffect(int soundId);

    int pauseAllEffects();

    int resumeEffect(int soundId);

    int resumeAllEffects();
}
