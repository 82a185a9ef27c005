/*
 * Reads hardware facts: CPU core count and current frequency from sysfs, kernel version and total
 * memory from /proc, screen size, total external and internal storage, SIM serial number, and
 * front and back camera picture resolution. Most getters catch their own failures and return a
 * fallback such as 1, 0, an empty string, null or "无" instead of throwing. The camera getters
 * first find a camera index by facing, with 2 as the not-found marker. They then open that camera
 * to read its supported picture sizes, but only when a stored preference flag allows it.
 */
package com.evrilin.android.network;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;

import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.common.utils.PreferenceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.regex.Pattern;

/*
 * 硬件设备信息
 */
public class HardwareUtil {


    //CPU核数
    public static int getCpuCoreCount() {
        int cores;
        try {
            // Counts the entries named cpu0 to cpu9 through CpuCoreFilter. If listFiles returns
            // null, the resulting exception sets the count to 1.
            cores = new File("/sys/devices/system/cpu/").listFiles(new CpuCoreFilter()).length;
        } catch (Exception e) {
            e.printStackTrace();
            cores = 1;
        }
        return cores;
    }

    /**
     * Requires a non-empty array, since nums[0] is read first; callers rely on the surrounding
     * catch when a camera reports no sizes.
     */
    static private int maxOf(int[] nums)
    {
        int max=nums[0];
        for(int i=0;i<nums.length;i++)
        {
            if(max<nums[i])
            {
                max=nums[i];
            }
        }
        return max;
    }

    /**
     * /proc/version usually begins like "Linux version 4.14.117 (builder@host) ...", so taking the
     * text after "version " up to the next space yields "4.14.117". Returns an empty string if the
     * file cannot be opened or parsing throws.
     */
    static public String getKernelVersion() {
        String kernelVersion = "";
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream("/proc/version");
        } catch (Exception e) {
            e.printStackTrace();
            return kernelVersion;
        }

        // All lines are joined without separators before parsing, so the version is looked for in
        // the combined text.
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream), 8 * 1024);
        String info = "";
        String line = "";
        try {
            while ((line = br.readLine()) != null) {
                info += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                br.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        try {
            if (info != "") {
                String keyword = "version ";
                int index = info.indexOf(keyword);
                line = info.substring(index + keyword.length());
                index = line.indexOf(" ");
                kernelVersion = line.substring(0, index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return kernelVersion;
    }
    /*
  *获取摄像头分辨率
   */


    private static String getCameraResolution(int cameraId) {
        // Unless the preference LESS_6_CAMERA_ENTER is true, this returns an empty string without
        // touching any camera.
        if (!PreferenceUtils.getInstance().getBoolean("LESS_6_CAMERA_ENTER", false)) {
            return "";
        } else {
            String max_resolution = "";
            //2 表示没有找到对应的摄像头
            if (cameraId == 2) {
                return "无";
            } else {
                try {
                    Camera cam = Camera.open(cameraId);
                    if (cam != null) {
                        Camera.Parameters params = cam.getParameters();
                        params.set("camera-id", 1);
                        List<Camera.Size> supportSizes = params.getSupportedPictureSizes();
                        if (supportSizes != null) {
                            // Heights and widths go into separate arrays and are maximized
                            // independently, with height first. With sizes 4000x3000 and 3264x2448
                            // the result is "3000*4000", which need not match a single listed
                            // size.
                            int[] arrayOfHeight = new int[supportSizes.size()];
                            int[] arrayOfWidth=new int[supportSizes.size()];
                            for (int i = 0; i < supportSizes.size(); i++) {
                                Camera.Size size = supportSizes.get(i);
                                int height = size.height;
                                int width=size.width;
                                arrayOfHeight[i]=height;
                                arrayOfWidth[i]=width;
                            }
                            max_resolution=maxOf(arrayOfHeight)+"*"+maxOf(arrayOfWidth);
                            // Releasing frees the camera, because Camera.open fails while another
                            // holder still has it.
                            cam.release();
                            return max_resolution;
                        }
                        else
                        {
                            return "无";
                        }
                    }
                    else
                    {
                        return "无";
                    }
                }
                catch (Throwable thx) {
                    return "无";
                }


            }
        }
    }

    //通过resource得到手机的屏御分辨率
    public static String getScreenResolution(final Context context) {
        // Width comes first, for example "1080*2340", taken from the current display metrics.
        return context.getResources().getDisplayMetrics().widthPixels + "*" + context.getResources().getDisplayMetrics().heightPixels;
    }

    //拿到后置摄像头最大分辨率
    public static String getBackCameraResolution() {
        return getCameraResolution(getBackCameraId());
    }

    public static String getExternalStorageSize(Context context) {
        //SD卡总容量
        File sdcardFile = Environment.getExternalStorageDirectory();
        // Total capacity, not free space: block size times block count, formatted into a localized
        // string such as "58.2 GB". StatFs errors are not caught here.
        StatFs statFs = new StatFs(sdcardFile.getPath());
        long blockSize = statFs.getBlockSize();
        long blockCount = statFs.getBlockCount();
        return Formatter.formatFileSize(context, blockSize * blockCount);
    }

    //拿到前置摄像头最大分辨率
    public static String getFrontCameraResolution() {
        return getCameraResolution(getFrontCameraId());
    }

    //机身内存
    public static String getInternalStorageSize(Context context)
    {
        String str = null;
        try {
            File path = Environment.getDataDirectory();
            // Same total-capacity computation as getExternalStorageSize, but on the data
            // partition; returns null if StatFs throws.
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getBlockCount();
            str = Formatter.formatFileSize(context, availableBlocks * blockSize);

        } catch (Exception e) {
            LogUtils.logThrowable(HardwareUtil.class, e);
        }
        return str;
    }

    static class CpuCoreFilter implements FileFilter {
        @Override
        public boolean accept(File pathname) {
            // Check if filename is "cpu", followed by a single digit number
            if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                return true;
            }
            return false;
        }
    }




    //电话卡序列号
    public static String getSimSerialNumber(final Context context) {
        String ret_val;
        // Returns "" if the call throws, for example a SecurityException when the phone-state
        // permission is missing. A null from the call is passed through unchanged.
        TelephonyManager ts = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        try
        {
            ret_val = ts.getSimSerialNumber();
        }
        catch(Throwable thx)
        {
            LogUtils.logInfo(HardwareUtil.class,thx.toString());
            ret_val = "";
        }
        return ret_val;
    }

    //拿到后置摄像头id，没有时返回2
    private static int getBackCameraId() {
        // 2 tells getCameraResolution there is no back camera. It is returned when no camera faces
        // back or the query throws; otherwise the first back-facing index wins.
        int defaultValue = 2;
        try {
            int camera_count = Camera.getNumberOfCameras();
            Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < camera_count; i++) {
                Camera.getCameraInfo(i, mCameraInfo);
                if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    return i;
                }

            }
            return defaultValue;
        } catch (Throwable thx) {
            LogUtils.logInfo(HardwareUtil.class, thx.toString());
            return defaultValue;
        }
    }



    //拿到前置摄像头id，没有时返回2
    private static int getFrontCameraId() {
        // Same search as getBackCameraId, but for the first front-facing camera, with the same
        // fallback of 2.
        int defaultValue = 2;
        try {
            int camera_count = Camera.getNumberOfCameras();
            Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < camera_count; i++) {
                Camera.getCameraInfo(i, mCameraInfo);
                if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return i;
                }
            }
            return defaultValue;
        } catch (Throwable thx) {
            LogUtils.logInfo(HardwareUtil.class, thx.toString());
            return defaultValue;
        }
    }

    //获取CPU当前频率
    public static float getCpuFrequency() {
        float cpuFrequency = 0;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            // scaling_cur_freq holds the current frequency of cpu0 only, in kHz. Dividing by
            // 1,000,000 gives GHz, so 1800000 becomes 1.8; any read or parse failure leaves 0.
            String reverseCpuFreq = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";
            fileReader = new FileReader(reverseCpuFreq);
            bufferedReader = new BufferedReader(fileReader);
            String freq = bufferedReader.readLine();
            cpuFrequency = Integer.valueOf(freq.trim()) / 1000000.0f;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != bufferedReader) {
                    bufferedReader.close();
                }
                if (null != fileReader) {
                    fileReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cpuFrequency;
    }


    //手机内存总量
    public static long getTotalMemory() {
        long totalMem = 0;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader("/proc/meminfo");
            bufferedReader = new BufferedReader(fileReader, 8192);
            String osMemTotal = bufferedReader.readLine();
            // The first line of /proc/meminfo looks like "MemTotal: 3882000 kB", so splitting on
            // whitespace puts the number at index 1.
            String[] arrayOfMemry = osMemTotal.split("\\s+");
            for (String str : arrayOfMemry) {
                // Each token is logged with the whole line used as the log tag.
                Log.i(osMemTotal, str + "\t");

            }

            // kB times 1024 gives bytes, so 3882000 kB is 3975168000 bytes.
            totalMem = (Long.valueOf(arrayOfMemry[1]) * 1024);
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != bufferedReader) {
                    bufferedReader.close();
                }
                if (null != fileReader) {
                    fileReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Dividing bytes by 1048576 gives whole MiB, so the example above returns 3791. If reading
        // fails, totalMem is still 0 and the result is 0.
        totalMem = totalMem / 1048576;
        return totalMem;
    }
}
