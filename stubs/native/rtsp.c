/*
 * Stand-in for the app's native "rtsp" library (System.loadLibrary("rtsp") in
 * com.lorlario.vdointelplayer.RtspClient), built on Debian's FFmpeg 5.1 libraries
 * (libavformat 59, libavcodec 59, libswscale 6, libavutil 57).
 * play(uri) opens anything libavformat opens (rtsp://, http://, file paths), decodes
 * the best video stream and hands each frame to NativeCallback.onFrame as packed
 * RGB24 (width*height*3 bytes, rows tightly packed), frame numbers counting from 1.
 *
 * Build (from the project root; the Maven build runs exactly this):
 *   gcc -shared -fPIC -O2 -Wall -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *       stubs/native/rtsp.c -o target/native/librtsp.so \
 *       $(pkg-config --cflags --libs libavformat libavcodec libswscale libavutil)
 */
#include <jni.h>
#include <pthread.h>
#include <stdatomic.h>
#include <stdio.h>
#include <libavformat/avformat.h>
#include <libavcodec/avcodec.h>
#include <libswscale/swscale.h>
#include <libavutil/mem.h>

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static jobject g_callback;          /* global ref to the NativeCallback, guarded by g_lock */
static jmethodID g_on_frame;        /* NativeCallback.onFrame([BIII)V */
static atomic_int g_stop;           /* set by stop(), cleared at the start of play() */

typedef struct {                    /* per-play state for delivering frames */
    JNIEnv *env;
    jobject cb;
    jmethodID on_frame;
    struct SwsContext *sws;
    uint8_t *rgb;
    int rgb_size, frame_no;
} Sink;

static int interrupt_cb(void *opaque) { (void)opaque; return atomic_load(&g_stop); }

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    (void)vm; (void)reserved;
    avformat_network_init();
    return JNI_VERSION_1_6;
}

JNIEXPORT jint JNICALL
Java_com_lorlario_vdointelplayer_RtspClient_initialize(JNIEnv *env, jobject thiz, jobject callback)
{
    (void)thiz;
    if (callback == NULL) return -1;
    jclass cls = (*env)->GetObjectClass(env, callback);
    jmethodID mid = (*env)->GetMethodID(env, cls, "onFrame", "([BIII)V");
    (*env)->DeleteLocalRef(env, cls);
    if (mid == NULL) { (*env)->ExceptionClear(env); return -1; }
    jobject ref = (*env)->NewGlobalRef(env, callback);
    if (ref == NULL) return -1;
    pthread_mutex_lock(&g_lock);
    jobject old = g_callback;
    g_callback = ref; g_on_frame = mid;
    pthread_mutex_unlock(&g_lock);
    if (old) (*env)->DeleteGlobalRef(env, old);
    return 0;
}

/* Converts one decoded frame to RGB24 and calls onFrame. Returns 0, or -1 on failure. */
static int deliver(Sink *s, const AVFrame *f)
{
    JNIEnv *env = s->env;
    int w = f->width, h = f->height, size = w * h * 3;
    if (w <= 0 || h <= 0) return 0;
    s->sws = sws_getCachedContext(s->sws, w, h, f->format, w, h, AV_PIX_FMT_RGB24,
                                  SWS_BILINEAR, NULL, NULL, NULL);
    if (!s->sws) { fprintf(stderr, "rtsp: no swscale context for format %d\n", f->format); return -1; }
    if (size > s->rgb_size) {
        av_free(s->rgb);
        s->rgb = av_malloc(size + 64);          /* slack for SIMD writes past the end */
        s->rgb_size = s->rgb ? size : 0;
        if (!s->rgb) return -1;
    }
    uint8_t *dst[4] = { s->rgb, NULL, NULL, NULL };
    int dst_linesize[4] = { w * 3, 0, 0, 0 };
    sws_scale(s->sws, (const uint8_t *const *)f->data, f->linesize, 0, h, dst, dst_linesize);

    jbyteArray arr = (*env)->NewByteArray(env, size);
    if (arr) {
        (*env)->SetByteArrayRegion(env, arr, 0, size, (const jbyte *)s->rgb);
        (*env)->CallVoidMethod(env, s->cb, s->on_frame, arr, w, h, ++s->frame_no);
        (*env)->DeleteLocalRef(env, arr);
    }
    if ((*env)->ExceptionCheck(env)) {
        fprintf(stderr, "rtsp: exception in onFrame (frame %d), stopping\n", s->frame_no);
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
        return -1;
    }
    return arr ? 0 : -1;
}

/* Receives and delivers every frame the decoder has ready. Returns 0, or -1 on failure. */
static int drain(Sink *s, AVCodecContext *dec, AVFrame *frame)
{
    int r;
    while ((r = avcodec_receive_frame(dec, frame)) >= 0) {
        r = deliver(s, frame);
        av_frame_unref(frame);
        if (r < 0) return -1;
        if (atomic_load(&g_stop)) return 0;
    }
    if (r != AVERROR(EAGAIN) && r != AVERROR_EOF)
        fprintf(stderr, "rtsp: decode error: %s\n", av_err2str(r));
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_lorlario_vdointelplayer_RtspClient_play(JNIEnv *env, jobject thiz, jstring juri)
{
    (void)thiz;
    Sink s = { .env = env };
    AVFormatContext *fmt = NULL;
    AVCodecContext *dec = NULL;
    const AVCodec *codec = NULL;
    AVPacket *pkt = NULL; AVFrame *frame = NULL;
    const char *uri = NULL;
    int ret = -1, r, vs;

    atomic_store(&g_stop, 0);
    pthread_mutex_lock(&g_lock);        /* own local ref: a concurrent dispose() cannot pull it away */
    if (g_callback) { s.cb = (*env)->NewLocalRef(env, g_callback); s.on_frame = g_on_frame; }
    pthread_mutex_unlock(&g_lock);
    if (!s.cb) { fprintf(stderr, "rtsp: play without callback\n"); goto done; }
    if (!juri || !(uri = (*env)->GetStringUTFChars(env, juri, NULL))) goto done;

    if (!(fmt = avformat_alloc_context())) goto done;
    fmt->interrupt_callback.callback = interrupt_cb;   /* lets stop() break blocking I/O */
    if ((r = avformat_open_input(&fmt, uri, NULL, NULL)) < 0 ||
        (r = avformat_find_stream_info(fmt, NULL)) < 0) {
        if (atomic_load(&g_stop)) ret = 0;             /* interrupted by stop() */
        else fprintf(stderr, "rtsp: cannot open %s: %s\n", uri, av_err2str(r));
        goto done;
    }
    if ((vs = av_find_best_stream(fmt, AVMEDIA_TYPE_VIDEO, -1, -1, &codec, 0)) < 0 || !codec) {
        fprintf(stderr, "rtsp: no decodable video stream in %s\n", uri);
        goto done;
    }
    for (unsigned i = 0; i < fmt->nb_streams; i++)
        if ((int)i != vs) fmt->streams[i]->discard = AVDISCARD_ALL;
    if (!(dec = avcodec_alloc_context3(codec)) ||
        avcodec_parameters_to_context(dec, fmt->streams[vs]->codecpar) < 0 ||
        avcodec_open2(dec, codec, NULL) < 0) {
        fprintf(stderr, "rtsp: cannot open decoder %s\n", codec->name);
        goto done;
    }
    if (!(pkt = av_packet_alloc()) || !(frame = av_frame_alloc())) goto done;

    ret = 0;
    while (!atomic_load(&g_stop)) {
        if ((r = av_read_frame(fmt, pkt)) < 0) {
            if (r != AVERROR_EOF && !atomic_load(&g_stop))
                fprintf(stderr, "rtsp: read error: %s\n", av_err2str(r));
            break;                                      /* end of stream (or stopped) */
        }
        if (pkt->stream_index == vs) {
            if ((r = avcodec_send_packet(dec, pkt)) < 0)
                fprintf(stderr, "rtsp: bad packet: %s\n", av_err2str(r));
            else if (drain(&s, dec, frame) < 0) ret = -1;
        }
        av_packet_unref(pkt);
        if (ret < 0) break;
    }
    if (ret == 0 && !atomic_load(&g_stop)) {            /* flush: deliver the delayed frames */
        if (avcodec_send_packet(dec, NULL) >= 0 && drain(&s, dec, frame) < 0) ret = -1;
    }

done:
    av_frame_free(&frame); av_packet_free(&pkt);
    avcodec_free_context(&dec);
    avformat_close_input(&fmt);
    sws_freeContext(s.sws); av_free(s.rgb);
    if (uri) (*env)->ReleaseStringUTFChars(env, juri, uri);
    if (s.cb) (*env)->DeleteLocalRef(env, s.cb);
    return ret;
}

JNIEXPORT void JNICALL
Java_com_lorlario_vdointelplayer_RtspClient_stop(JNIEnv *env, jobject thiz)
{
    (void)env; (void)thiz;
    atomic_store(&g_stop, 1);
}

JNIEXPORT void JNICALL
Java_com_lorlario_vdointelplayer_RtspClient_dispose(JNIEnv *env, jobject thiz)
{
    (void)thiz;
    pthread_mutex_lock(&g_lock);
    jobject old = g_callback;
    g_callback = NULL; g_on_frame = NULL;
    pthread_mutex_unlock(&g_lock);
    if (old) (*env)->DeleteGlobalRef(env, old);
}
