// Stand-in for the Qiniu streaming SDK (a camera device and a stream pusher): the encoding settings and the
// address a stream is pushed to.
package com.qiniu.pili.droid.streaming;

/**
 * Holds the settings as a chained builder, where each setter stores one value and returns the same
 * profile. Only the publish address and the AVProfile are read back, through package-private
 * getters, and StreamStatus takes its figures from that AVProfile rather than from anything sent.
 */
public class StreamingProfile {

    public enum EncoderRCModes {
        QUALITY_PRIORITY
    }

    public enum BitrateAdjustMode {
        Auto
    }

    public enum H264Profile {
        MAIN
    }

    public static class AudioProfile {
        final int sampleRate;
        final int bitrate;

        public AudioProfile(int sampleRate, int bitrate) {
            this.sampleRate = sampleRate;
            this.bitrate = bitrate;
        }
    }

    public static class VideoProfile {
        final int fps;
        final int bitrate;
        final int maxKeyFrameInterval;
        final H264Profile profile;

        public VideoProfile(int fps, int bitrate, int maxKeyFrameInterval, H264Profile profile) {
            this.fps = fps;
            this.bitrate = bitrate;
            this.maxKeyFrameInterval = maxKeyFrameInterval;
            this.profile = profile;
        }
    }

    public static class AVProfile {
        final VideoProfile video;
        final AudioProfile audio;

        public AVProfile(VideoProfile video, AudioProfile audio) {
            this.video = video;
            this.audio = audio;
        }
    }

    /**
     * What the pusher reports about a running stream: the frame rate and the total bitrate it
     * sends, taken from the AVProfile (0 when none was set).
     */
    public static class StreamStatus {
        public final int videoFps;
        public final int totalAVBitrate;

        StreamStatus(AVProfile profile) {
            videoFps = profile == null ? 0 : profile.video.fps;
            totalAVBitrate = profile == null ? 0 : profile.video.bitrate + profile.audio.bitrate;
        }

        @Override
        public String toString() {
            return "StreamStatus{videoFps=" + videoFps + ", totalAVBitrate=" + totalAVBitrate + "}";
        }
    }

    private int mVideoQuality;
    private int mAudioQuality;
    private int mEncodingSizeLevel;
    private EncoderRCModes mEncoderRCMode;
    private BitrateAdjustMode mBitrateAdjustMode;
    private AVProfile mAVProfile;
    private String mPublishUrl;

    public StreamingProfile setVideoQuality(int quality) {
        mVideoQuality = quality;
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        mAudioQuality = quality;
        return this;
    }

    public StreamingProfile setEncodingSizeLevel(int level) {
        mEncodingSizeLevel = level;
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        mEncoderRCMode = mode;
        return this;
    }

    public StreamingProfile setBitrateAdjustMode(BitrateAdjustMode mode) {
        mBitrateAdjustMode = mode;
        return this;
    }

    public StreamingProfile setAVProfile(AVProfile profile) {
        mAVProfile = profile;
        return this;
    }

    public StreamingProfile setPublishUrl(String url) {
        mPublishUrl = url;
        return this;
    }

    String getPublishUrl() {
        return mPublishUrl;
    }

    AVProfile getAVProfile() {
        return mAVProfile;
    }
}
