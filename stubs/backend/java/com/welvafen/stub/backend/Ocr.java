// Reads pictures for the Youdao stand-in: it hands image reading on to Debian's tesseract-ocr (the tesseract command
// with its chi_sim and eng data, run for each picture with a time limit) and parses what it reads: a photographed
// question's text, scored against a question by the share of the question's character pairs that it holds, and the
// lines of an oral arithmetic sheet with their boxes, each judged right or wrong.
package com.welvafen.stub.backend;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Ocr {
    private static final long TIMEOUT_SECONDS = 30;
    // an arithmetic sheet: each item a block of its own (sparse text), digits and operators only (eng has no × or ÷)
    private static final String[] ARITHMETIC = {"-l", "eng", "--psm", "11", "-c", "tessedit_char_whitelist=0123456789+-=xX*/", "tsv"};
    // tesseract misreads big sharp digits ("3+5" as "34+5"), so a sheet is read again scaled to lines this high, softened
    private static final int LINE_HEIGHT = 20;
    private static final Pattern ITEM = Pattern.compile("(\\d{1,9})([-+*/])(\\d{1,9})=(\\d{1,9})");

    /** A line of text read, with its box in the picture's pixels. */
    static final class Line {
        int left;
        int top;
        int right;
        int bottom;
        String text = "";
    }

    /** The picture (JPEG, PNG, BMP or GIF) that base64 encodes, line breaks allowed and a space read as +; else null. */
    static byte[] image(String base64) {
        byte[] image;
        try {
            image = Base64.getDecoder().decode(base64.replaceAll("[\r\n]", "").replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            return null;
        }
        String head = new String(image, 0, Math.min(image.length, 4), StandardCharsets.ISO_8859_1);
        boolean picture = head.startsWith("\u00ff\u00d8\u00ff") || head.equals("\u0089PNG") || head.startsWith("BM")
                || head.equals("GIF8");
        return picture ? image : null;
    }

    /**
     * The text of the picture, Chinese and English, read as one block (--psm 6: the default layout analysis loses
     * short lines). Throws IOException when tesseract is missing or fails.
     */
    static String text(byte[] image) throws IOException {
        return tesseract(image, "-l", "chi_sim+eng", "--psm", "6").trim();
    }

    /**
     * The share (0..1) of the character pairs of content that text holds, both NFKC-normalised (full-width to ASCII)
     * in lower case without spaces and punctuation.
     */
    static double score(String content, String text) {
        String c = normalise(content);
        String t = normalise(text);
        Set<String> pairs = new HashSet<>();
        for (int i = 0; i + 2 <= c.length(); i++) {
            pairs.add(c.substring(i, i + 2));
        }
        int found = 0;
        for (String pair : pairs) {
            if (t.contains(pair)) {
                found++;
            }
        }
        return pairs.isEmpty() ? 0 : (double) found / pairs.size();
    }

    private static String normalise(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFKC).toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]", "");
    }

    /**
     * The lines of an arithmetic sheet, top to bottom, none for a picture without text. A first reading measures the
     * lines, a second reads the picture softened and, when its lines are higher than LINE_HEIGHT, scaled down to it.
     * Throws IOException when tesseract is missing or fails.
     */
    static List<Line> lines(byte[] image) throws IOException {
        List<Line> lines = tsvLines(tesseract(image, ARITHMETIC), 1);
        if (lines.isEmpty()) {
            return lines;
        }
        int[] heights = new int[lines.size()];
        for (int i = 0; i < heights.length; i++) {
            heights[i] = lines.get(i).bottom - lines.get(i).top;
        }
        Arrays.sort(heights);
        double scale = Math.min(1, (double) LINE_HEIGHT / Math.max(1, heights[heights.length / 2]));
        BufferedImage picture = ImageIO.read(new ByteArrayInputStream(image));
        if (picture == null) {
            throw new IOException("ImageIO cannot read the picture");
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(soften(picture, scale), "png", png);
        return tsvLines(tesseract(png.toByteArray(), ARITHMETIC), scale);
    }

    /** picture on white, scaled by scale (halving while above twice the size, then bilinear) and blurred (5x5 Gaussian). */
    private static BufferedImage soften(BufferedImage picture, double scale) {
        int width = Math.max(1, (int) Math.round(picture.getWidth() * scale));
        int height = Math.max(1, (int) Math.round(picture.getHeight() * scale));
        BufferedImage image = picture;
        do {
            int w = Math.max(width, image.getWidth() / 2);
            int h = Math.max(height, image.getHeight() / 2);
            BufferedImage smaller = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = smaller.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, w, h);
            g.drawImage(image, 0, 0, w, h, null);
            g.dispose();
            image = smaller;
        } while (image.getWidth() > width || image.getHeight() > height);
        int[] binomial = {1, 4, 6, 4, 1};
        float[] gauss = new float[25];
        for (int i = 0; i < gauss.length; i++) {
            gauss[i] = binomial[i / 5] * binomial[i % 5] / 256f;
        }
        return new ConvolveOp(new Kernel(5, 5, gauss), ConvolveOp.EDGE_NO_OP, null).filter(image, null);
    }

    /** The text lines (level 4 rows, with the text of their level 5 words) of tesseract's tsv, boxes divided by scale. */
    private static List<Line> tsvLines(String tsv, double scale) {
        Map<String, Line> lines = new LinkedHashMap<>();
        for (String row : tsv.split("\n")) {
            String[] f = row.split("\t", -1);
            if (f.length < 12 || !f[0].matches("[45]")) {
                continue;
            }
            String key = f[1] + " " + f[2] + " " + f[3] + " " + f[4];
            if (f[0].equals("4")) {
                Line line = new Line();
                line.left = (int) Math.round(Integer.parseInt(f[6]) / scale);
                line.top = (int) Math.round(Integer.parseInt(f[7]) / scale);
                line.right = (int) Math.round((Integer.parseInt(f[6]) + Integer.parseInt(f[8])) / scale);
                line.bottom = (int) Math.round((Integer.parseInt(f[7]) + Integer.parseInt(f[9])) / scale);
                lines.put(key, line);
            } else if (lines.containsKey(key)) {
                lines.get(key).text = (lines.get(key).text + " " + f[11].trim()).trim();
            }
        }
        List<Line> sorted = new ArrayList<>(lines.values());
        sorted.sort(Comparator.comparingInt((Line l) -> l.top).thenComparingInt(l -> l.left));
        return sorted;
    }

    /**
     * An arithmetic line judged: 1 when it reads "a op b = c" rightly (integers; ×, x, X and * multiply, ÷ and /
     * divide, a division is right when a == b * c), 0 when wrongly, -1 when it has "=" but does not read so, null
     * when it has no "=".
     */
    static Integer judge(String text) {
        String s = text.replaceAll("\\s", "").replace('＝', '=').replace('＋', '+').replaceAll("[×xX]", "*")
                .replace('÷', '/').replaceAll("[−–—]", "-");
        if (!s.contains("=")) {
            return null;
        }
        Matcher item = ITEM.matcher(s);
        if (!item.matches()) {
            return -1;
        }
        long a = Long.parseLong(item.group(1));
        long b = Long.parseLong(item.group(3));
        long c = Long.parseLong(item.group(4));
        switch (item.group(2)) {
            case "+": return a + b == c ? 1 : 0;
            case "-": return a - b == c ? 1 : 0;
            case "*": return a * b == c ? 1 : 0;
            default: return a == b * c ? 1 : 0;
        }
    }

    /** What tesseract writes to stdout reading image with options. */
    private static String tesseract(byte[] image, String... options) throws IOException {
        Path in = Files.createTempFile("ocr", ".img");
        Path out = Files.createTempFile("ocr", ".txt");
        try {
            Files.write(in, image);
            List<String> command = new ArrayList<>(Arrays.asList("tesseract", in.toString(), "stdout"));
            command.addAll(Arrays.asList(options));
            ProcessBuilder builder = new ProcessBuilder(command)
                    .redirectOutput(out.toFile()).redirectError(ProcessBuilder.Redirect.DISCARD);
            builder.environment().put("OMP_THREAD_LIMIT", "1");    // its threads only slow several readings at once
            Process process = builder.start();
            if (!process.waitFor(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                throw new IOException("tesseract took over " + TIMEOUT_SECONDS + "s");
            }
            if (process.exitValue() != 0) {
                throw new IOException("tesseract exited with " + process.exitValue());
            }
            return new String(Files.readAllBytes(out), StandardCharsets.UTF_8);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } finally {
            Files.deleteIfExists(in);
            Files.deleteIfExists(out);
        }
    }
}
