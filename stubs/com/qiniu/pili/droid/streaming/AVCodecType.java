// Stand-in for the Qiniu streaming SDK (a camera device and a stream pusher): the encoder choice.
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {
    SW_VIDEO_WITH_SW_AUDIO_CODEC
}
