/*
 * Loads character stroke data as JSON, from a file in a fixed folder on external storage or from
 * app assets, and turns it into drawing geometry. extractFrame and extractFill read the first
 * element of the data array and return its outlines as lists of integer points.
 * generatePathByPoint scales those points from a 760-unit grid to the static width and height and
 * joins them into a closed Path, and pathToRegion turns such a Path into a Region. width and
 * height are shared static state and must be set before any scaling.
 */
package com.welvafen.greatclass.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HanziUtil {
    /**
     * This is the target drawing size used by scalePoint; while either value is zero the divisor
     * is infinite, so that coordinate scales to zero.
     */
    public static int width;
    public static int height;

    /**
     * Encodes only the first character as UTF-8 percent escapes, drops the percent signs and
     * lowercases, so "中" gives "%E4%B8%AD" and then "e4b8ad"; an empty string throws on c[0].
     */
    public static String urlEncode(String hanzi) {
        char[] c = hanzi.toCharArray();
        String unicode = null;
        try {
            String str = String.valueOf(c[0]);
            unicode = URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        return unicode.replaceAll("%", "").toLowerCase();
    }

    public static String readJsonFromFile(String fileName) {
        // The file is looked up by name in a fixed folder under the external storage root; a
        // missing file returns an empty string rather than failing.
        File hanziFile = new File(Environment.getExternalStorageDirectory().getPath()+"/qimon/dictionary/data/", fileName);
        String json = "";
        if (hanziFile.isFile()&&hanziFile.exists()) {
            BufferedReader bf = null;
            try {
                InputStreamReader reader = new InputStreamReader(new FileInputStream(hanziFile),"UTF-8");
                bf = new BufferedReader(reader);

                StringBuilder builder=new StringBuilder("");
                String line = null;

                while((line=bf.readLine())!=null){
                    // A separator is added only once the builder holds text, so lines are joined
                    // with CRLF and no separator trails.
                    if(!builder.toString().equals("")){
                        builder.append("\r\n");
                    }
                    builder.append(line);
                }
                json= builder.toString();

            } catch (Exception e) {
                // Read failures are rethrown unchecked, unlike the assets reader, which logs them
                // and returns an empty string.
                throw new RuntimeException("IOException occurred. ", e);
            } finally {
                if(bf!=null) {
                    try {
                        bf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return json;
    }

    /**
     * Concatenates the asset's lines with no separator between them; any failure is logged and
     * yields an empty string.
     */
    public static String readJsonFromAssets(Context context, String fileName) {
        String resultString = "";
        BufferedReader bf = null;
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            InputStreamReader reader = new InputStreamReader(assetManager.open(fileName), "UTF-8");
            bf = new BufferedReader(reader);
            StringBuilder sb = new StringBuilder();
            String str = "";
            while ((str = bf.readLine()) != null) {
                sb.append(str);
                sb.append("");
            }
            resultString = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultString;
    }

    /**
     * Expects {"data":[{"frame":[[[x,y],...],...]}]}, where each inner array is one outline of [x,
     * y] pairs. Any parse error clears the partial result, so callers get either every outline or
     * an empty list.
     */
    public static List<List<Point>> extractFrame(String json) {
        List<List<Point>> frames = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray datas = jsonObject.getJSONArray("data");
            JSONObject data = datas.getJSONObject(0);
            JSONArray frame = data.getJSONArray("frame");
            for (int i = 0; i < frame.length(); i++) {
                List<Point> points = new ArrayList<>();

                JSONArray points1 = frame.getJSONArray(i);
                for (int j = 0; j < points1.length(); j++) {
                    JSONArray xy = points1.getJSONArray(j);
                    Point point = new Point();
                    point.set(xy.getInt(0), xy.getInt(1));
                    points.add(point);
                }
                frames.add(points);
            }
        } catch (Exception e) {
            e.printStackTrace();
            frames.clear();
        }
        return frames;

    }

    /**
     * Uses the same layout and all-or-nothing rule as extractFrame, reading the fill arrays
     * instead.
     */
    public static List<List<Point>> extractFill(String json) {
        List<List<Point>> fields = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray datas = jsonObject.getJSONArray("data");
            JSONObject data = datas.getJSONObject(0);
            JSONArray fill = data.getJSONArray("fill");
            for (int i = 0; i < fill.length(); i++) {
                List<Point> points = new ArrayList<>();
                JSONArray points1 = fill.getJSONArray(i);
                for (int j = 0; j < points1.length(); j++) {
                    JSONArray xy = points1.getJSONArray(j);
                    Point point = new Point();
                    point.set(xy.getInt(0), xy.getInt(1));
                    points.add(point);
                }
                fields.add(points);
            }

        } catch (Exception e) {
            e.printStackTrace();
            fields.clear();
        }
        return fields;
    }

    /**
     * Splits the comma-separated bihua_mingcheng value of data[0]; returns null when the JSON or
     * the key is invalid.
     */
    public static String[] getStrokeString(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray datas = jsonObject.getJSONArray("data");
            JSONObject data = datas.getJSONObject(0);
            String string = data.getString("bihua_mingcheng");
            return string.split(",");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the integer bihuashu from data[0], or returns 0 when parsing fails.
     */
    public static int getStrokeStringCount(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray datas = jsonObject.getJSONArray("data");
            JSONObject data = datas.getJSONObject(0);
            return data.getInt("bihuashu");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Each point is scaled first; the first one starts the contour and the rest are joined by
     * straight lines. close() connects the last point back to the first, and an empty list gives
     * an empty path.
     */
    public static Path generatePathByPoint(List<Point> points) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point point = scalePoint(points.get(i));
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        path.close();
        return path;
    }

    public static Region pathToRegion(Path path) {
        RectF rectF = new RectF();
        rectF.setEmpty();
        path.computeBounds(rectF, true);
        Region region = new Region();
        // The clip region is the path's bounds truncated to ints, so the Region covers the filled
        // path area.
        region.setPath(path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
        return region;
    }

    public static List<Point> subList(List<Point> points, int start, int end) {
        List<Point> point = new ArrayList<>();
        // Clamps the range to the list, so for five points a start of -2 and an end of 9 copy all
        // five; a start at or beyond end gives an empty list.
        start = start < 0 ? 0 : start;
        end = end > points.size() ? points.size() : end;
        for (; start < points.size() && start < end; start++) {
            point.add(points.get(start));
        }

        return point;
    }

    public static Point scalePoint(Point point) {
        Point p = new Point();
        // Maps from a 760-unit source grid, since x / (760 / width) equals x * width / 760; with
        // width 380, an x of 400 becomes 200, truncated toward zero.
        p.x = (int) (point.x / (760.0f / width));
        p.y = (int) (point.y / (760.0f / height));
        return p;
    }

    /**
     * Returns a value from 0 to 199 inclusive, using a new Random on each call.
     */
    public static int randomColor() {
        Random random = new Random();
        return random.nextInt(200);
    }
}
