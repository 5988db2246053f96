package cn.synoza.videoplayer.util;

/**
 * 播放器常量
 *
 */
public class PlayerConstants {

    /**
     * 播放器事件常量
     *
     */
    public interface PlayerEvent {
        /**
         * Event names are plain strings, so compare them with equals.
         */
        String PLAY = "PLAY"; // 播放
        String PAUSE = "PAUSE"; // 暂停
        String STOP = "STOP"; // 停止播放
        String QUIT = "QUIT"; // 停止
        String FULLSCREEN = "FULLSCREEN"; // 全屏
        String EXIT_FULLSCREEN = "EXIT_FULLSCREEN"; // 退出全屏
        String SEEK = "SEEK"; // 跳转
        String MUTE = "MUTE"; // 静音
        String SET_VOLUME = "SET_VOLUME"; // 设置音量
        /**
         * The constant is named RESUME_VOLUM, but its value is "RESUME_VOLUME".
         */
        String RESUME_VOLUM = "RESUME_VOLUME"; // 取消静音
        String QUICK_FORWARD = "QUICK_FORWARD"; // 快进
        String QUICK_BACKWARD = "QUICK_BACKWARD"; // 快退
        String ERROR = "ERROR"; // 播放出错

    }
    /**
     * 视屏类型
     */
    public interface VideoType {
        /**
         * Video types are also plain strings, distinct from the event names above.
         */
        String VOD = "VOD"; //点播
        String LIVE = "LIVE";//直播
        String START_AD = "START_AD"; //片头
        String END_AD = "END_AD"; //片尾
        String VIDEO = "VIDEO"; //视屏
    }
    /**
     * 弹幕初始化
     */
    public interface DanmakuInitType {
        String OPEN = "OPEN"; //展示弹幕
        String CLOSE = "CLOSE";//不显示弹幕
    }

    /**
     * 截屏水印文字位置
     */
    public interface WatermarkTextPosition {
        String TOP_LEFT = "TOP_LEFT"; //左上角
        String TOP_RIGHT = "TOP_RIGHT";//右上角
        String BOTTOM_LEFT = "BOTTOM_LEFT";//左下角
        String BOTTOM_RIGHT = "BOTTOM_RIGHT";//右下角
    }
}
