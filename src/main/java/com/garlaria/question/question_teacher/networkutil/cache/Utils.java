/*
 * Converts images and text between in-memory and file forms: Drawables are rendered to Bitmaps,
 * Bitmaps go to PNG bytes and back, and byte arrays or strings are written to and read from files.
 * Every method is static and keeps no state. Each one returns null or false for a null or missing
 * input instead of throwing, and file I/O failures are caught and printed rather than passed on.
 * The two writers only fill a file that already exists, truncating its old contents.
 */
package com.garlaria.question.question_teacher.networkutil.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringReader;

/**
 * 公用类。
 */
public class Utils {

    /**
     * Draws the Drawable onto a new Bitmap of its intrinsic size; as a side effect, the Drawable's
     * bounds are changed to that size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if((Drawable)null == drawable) {
            return null;
        } else {
            int width = drawable.getIntrinsicWidth();
            int heigth = drawable.getIntrinsicHeight();
            // getOpacity returns PixelFormat.OPAQUE (-1) for a drawable without transparency,
            // which gets the smaller alpha-free RGB_565 config; translucent or transparent
            // drawables get ARGB_8888 so their alpha survives.
            Bitmap bitmap = Bitmap.createBitmap(width, heigth, drawable.getOpacity() != -1?Bitmap.Config.ARGB_8888:Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, heigth);
            drawable.draw(canvas);
            return bitmap;
        }
    }

    public static byte[] bitmapToByte(Bitmap bitmap) {
        if(bitmap == null) {
            return null;
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 is ignored and the bytes decode back to
            // the same pixels through byteToBitmap.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return baos.toByteArray();
        }
    }

    public static Bitmap byteToBitmap(byte[] bir) {
        // An empty array is treated like null; bytes that are not a decodable image also yield
        // null from decodeByteArray.
        return bir != null && bir.length != 0?BitmapFactory.decodeByteArray(bir, 0, bir.length):null;
    }

    public static Bitmap fileToBitmap(File f) {
        if(f != null && f.exists()) {
            Bitmap map = null;

            try {
                FileInputStream fis = new FileInputStream(f);
                map = BitmapFactory.decodeStream(fis);
                fis.close();
            } catch (Exception e) {
                map = null;
            }

            return map;
        } else {
            return null;
        }
    }

    public static boolean byteToFile(byte[] bir, File f) {
        boolean retFlag = false;
        if(f != null && f.exists() && bir != null) {
            ByteArrayInputStream bais = null;
            FileOutputStream fos = null;

            try {
                // Because append is false, the existing file is truncated and the bytes replace
                // its contents.
                fos = new FileOutputStream(f, false);
                bais = new ByteArrayInputStream(bir);
                // available() on a fresh ByteArrayInputStream is the whole array length, so the
                // loop copies everything in one read; an empty array reads -1 at once, which
                // leaves the file empty and returns true.
                byte[] buffer = new byte[bais.available()];

                int num;
                while((num = bais.read(buffer)) != -1) {
                    fos.write(buffer, 0, num);
                }

                retFlag = true;
            } catch (Exception e) {
                e.printStackTrace();
                retFlag = false;
            } finally {
                try {
                    if(bais != null) {
                        bais.close();
                    }

                    if(fos != null) {
                        fos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            return retFlag;
        } else {
            return false;
        }
    }

    public static byte[] fileToByte(File f) {
        byte[] bir = null;
        if(f != null && f.exists()) {
            RandomAccessFile ras = null;

            try {
                ras = new RandomAccessFile(f, "r");
                // The array is sized to the file length cast to int and filled by a single read;
                // any failure makes the result null.
                bir = new byte[(int)ras.length()];
                ras.read(bir);
            } catch (Exception e) {
                e.printStackTrace();
                bir = null;
            } finally {
                if(ras != null) {
                    try {
                        ras.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return bir;
        } else {
            return null;
        }
    }

    public static boolean stringToFile(String str, File f) {
        boolean retFlag = false;
        if(f != null && f.exists() && str != null) {
            BufferedWriter bw = null;
            BufferedReader br = null;

            try {
                br = new BufferedReader(new StringReader(str));
                // FileWriter uses the platform default charset and truncates the file, so the
                // string replaces its contents.
                bw = new BufferedWriter(new FileWriter(f));
                char[] buffer = new char[1024];

                int c;
                while((c = br.read(buffer)) != -1) {
                    bw.write(buffer, 0, c);
                }

                retFlag = true;
            } catch (IOException e) {
                e.printStackTrace();
                retFlag = false;
            } finally {
                try {
                    if(bw != null) {
                        bw.flush();
                        bw.close();
                    }

                    if(br != null) {
                        br.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            return retFlag;
        } else {
            return false;
        }
    }

    public static String fileToString(File f) {
        // Although this starts as an empty string, the method returns either the file text or
        // null: null for a missing file or a read error, and "" only for an empty file.
        String fileStr = "";
        if(f != null && f.exists()) {
            BufferedReader jr = null;

            try {
                jr = new BufferedReader(new FileReader(f));
                // The file's byte length only sizes the initial capacity; FileReader decodes with
                // the default charset, so the character count may differ.
                StringBuffer buffer = new StringBuffer((int)f.length());

                char[] chars = new char[1024];
                int c;
                // Characters are read as stored, so line terminators are kept: "a\nb" stays "a\nb".
                while((c = jr.read(chars)) != -1) {
                    buffer.append(chars, 0, c);
                }

                fileStr = buffer.toString();
            } catch (IOException e) {
                e.printStackTrace();
                fileStr = null;
            } finally {
                if(jr != null) {
                    try {
                        jr.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            return fileStr;
        } else {
            return null;
        }
    }
}
