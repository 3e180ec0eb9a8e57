/*
 * A React Native module registered as "ReadVideo" that checks whether a file exists and trims WAV
 * files. cut takes the first 44 bytes of the source as the header and gets the duration in
 * milliseconds from getWavLength. It turns the requested time range into a proportional byte range
 * and rewrites the two size fields of the header in little-endian order, using reverse. It then
 * writes the header and the slice to the target file and plays that file through the mediaPlayer
 * field, which lives until the next cut releases it.
 */
package com.ralmero.hefu.audiorecord;

import android.media.MediaPlayer;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 文件处理模块
 */
public class ReadVideo extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;
    //播放音频
    private MediaPlayer mediaPlayer;

    public ReadVideo(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    /**
     * 判断文件是否存在
     */
    @ReactMethod
    public void isExist(String path, Callback callback) {
        File f = new File(path);
        boolean exists = f.exists();
        // The callback receives the strings "true" or "false", not a boolean.
        callback.invoke(String.valueOf(exists));
    }

    /**
     * 裁剪文件
     *
     * @param start
     * @param end
     */
    @ReactMethod
    public void cut(String sourceFilePath, String targetFilePath, String start, String end) {


        // An IOException is only printed, so the caller gets no signal of success or failure.
        try {
            //只处理wav文件
            if (sourceFilePath.toLowerCase().endsWith(".wav") && targetFilePath.toLowerCase().endsWith(".wav")) {

                File file = new File(sourceFilePath);
                if (!file.exists()) {
                    return;
                }

                // The duration is in milliseconds, so start and end must be milliseconds too.
                long chunkTotalTime = getWavLength(file);
                long startTime = Long.parseLong(start);
                long endTime = Long.parseLong(end);
                // Only 0 <= start < end <= duration passes; for example, with a duration of 10000,
                // start 2000 and end 5000 pass, and anything else returns silently.
                if (startTime < 0 || endTime <= 0 || startTime >= chunkTotalTime || endTime > chunkTotalTime || startTime >= endTime) {
                    return;
                }

                FileInputStream fis = new FileInputStream(file);
                //wav文件头
                byte[] wavhead = new byte[44];
                //读取音频头部
                fis.read(wavhead, 0, wavhead.length);
                long read_all_mess_byte = file.length() - 44;
                // Offset and length in proportion to the times, each rounded down to a whole
                // sample frame (the header's block align, at offset 32).
                int block_align = (wavhead[32] & 0xff) | (wavhead[33] & 0xff) << 8;
                // For example, 1764000 data bytes with block align 4, a range of 2000 to 5000 and
                // a duration of 10000 give a chunk of 1764000*3000/10000 = 529200 and a skip of
                // 352800.
                long read_chunk_byte = read_all_mess_byte * (endTime - startTime) / chunkTotalTime / block_align * block_align;
                long skip_byte = read_all_mess_byte * startTime / chunkTotalTime / block_align * block_align;
                // Going through a String means a value beyond int range throws
                // NumberFormatException.
                int wav_size = Integer.parseInt(String.valueOf(read_chunk_byte));
                int skip_size = Integer.parseInt(String.valueOf(skip_byte));
                //文件头裁剪要修改的位置
                int wav_file_data_size = wav_size;
                // The RIFF size counts everything after the first 8 bytes: the 36 remaining header
                // bytes plus the data.
                int wav_file_size = wav_file_data_size + 36;
                // ByteBuffer writes big-endian, while WAV sizes are little-endian; the reverse
                // calls below convert them.
                ByteBuffer size_buffer = ByteBuffer.allocate(4);
                size_buffer.putInt(wav_file_size);
                byte wav_file_size_byte[] = size_buffer.array();
                ByteBuffer data_size_buffer = ByteBuffer.allocate(4);
                data_size_buffer.putInt(wav_file_data_size);
                byte wav_file_data_size_byte[] = data_size_buffer.array();
                //修改文件大小
                byte ch_wav_file_size_byte[] = reverse(wav_file_size_byte);
                //修改数据大小
                byte ch_wav_file_data_size_byte[] = reverse(wav_file_data_size_byte);
                // Offset 4 holds the RIFF size and offset 40 holds the data chunk size.
                for (int i = 0; i < 4; i++) {
                    wavhead[i + 4] = ch_wav_file_size_byte[i];
                    wavhead[i + 40] = ch_wav_file_data_size_byte[i];
                }
                byte cut_bytes[] = new byte[wavhead.length + wav_size];

                for (int i = 0; i < wavhead.length; i++) {
                    cut_bytes[i] = wavhead[i];
                }

                // The bytes before the slice are skipped by reading them into a throwaway buffer.
                byte[] read_skip = new byte[skip_size];
                fis.read(read_skip, 0, read_skip.length);
                fis.read(cut_bytes, wavhead.length, cut_bytes.length - wavhead.length);
                fis.close();


                File target_file = new File(targetFilePath);

                // Any existing target is deleted and then rewritten in full.
                if (target_file.exists()) {
                    target_file.delete();
                }
                FileOutputStream fos = new FileOutputStream(target_file);
                fos.write(cut_bytes);
                fos.flush();
                fos.close();
                // Plays the trimmed result immediately, releasing the previous cut's player.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(targetFilePath);
                // prepare is synchronous, so start can follow at once.
                mediaPlayer.prepare();
                mediaPlayer.start();

            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //获取音频总时长
    public static long getWavLength(File file) {

        // If prepare fails, the exception is printed and getDuration is still called on the
        // unprepared player.
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(file.getPath());
            mp.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long duration = mp.getDuration();
        Log.d("ACETEST", "### duration: " + duration);
        mp.release();
        return duration;
    }

    /**
     * Swaps the bytes in place and returns the same array; for example, {00,00,02,0C} becomes
     * {0C,02,00,00}.
     */
    public static byte[] reverse(byte[] b) {
        int left = 0;
        int right = b.length - 1;
        while (left < right) {
            byte temp = b[left];
            b[left] = b[right];
            b[right] = temp;
            left++;
            right--;
        }
        return b;
    }


    /**
     * 模块名
     *
     * @return
     */
    @Override
    public String getName() {
        // The name under which the script side reaches this module.
        return "ReadVideo";
    }
}
