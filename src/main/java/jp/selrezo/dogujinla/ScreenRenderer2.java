/*
 * Draws text, rectangles, lines and bitmaps onto a Canvas that the caller must assign to the
 * public canvas field before drawing. Callers pass logical coordinates that are added to the
 * offsets, which start at zero, and doubled into pixels, while bitmaps are copied at their own
 * pixel size, so art is expected at twice the logical scale. One shared textPaint carries colour,
 * text size and style for text, rectangles and lines; the two bitmap paints differ only in
 * filtering. The methods at the end forward to the core methods under other names.
 */
package jp.selrezo.dogujinla;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;

public class ScreenRenderer2
{
    public static final float designWidth  = 480;
    public static final float designHeight = 480;

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALT     = 1;

    /**
     * Value 2 is shared by ALIGN_CENTER, FLAG_CENTER and FLAG_CENTER_VERTICAL, so the same bit
     * means horizontal centring for text and bitmaps alike; FLAG_SCALE_Y is a separate bit.
     */
    public static final int ALIGN_CENTER          = 2;       // 文字列幅から分かる中点と指定したX座標をあわせる
    public static final int FLAG_SCALE_Y          = 8;       // 文字列を中央揃えし、Y座標を密度で拡大する
    public static final int FLAG_CENTER           = 2;       // ビットマップのX座標と中点をあわせる
    public static final int FLAG_CENTER_VERTICAL  = 2;

    /**
     * Logical font size: textPaint uses twice this in pixels, and drawText uses it for the
     * baseline offset and width estimate. A later change only reaches textPaint when drawSmallText
     * resets the size.
     */
    public static int fontSize = 12;

    public Canvas   canvas     = null;
    public Paint    textPaint;

    public Paint    bitmapPaint;
    public Paint    smoothBitmapPaint;

    // 直交座標とピクセルの比
    public float density;

    // シーン表示サイズ(画面の向きに応じて高さか幅)
    public float screenSize;
    // screenSizeと同じ値を保持する
    public float screenSizeRef;

    // 描画位置のオフセット
    private int offsetX = 0;
    private int offsetY = 0;

    public ScreenRenderer2( DogujinLA activity )
    {
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(metrics);
        density                      = metrics.density;

        // 向きが0なら高さ、それ以外なら幅を画面サイズとする
        if ( activity.orientationMode == 0 )
        {
            screenSize = (float) metrics.heightPixels;
            screenSizeRef = (float) metrics.heightPixels;
        }
            else
            {
            screenSize = (float) metrics.widthPixels;
            screenSizeRef = (float) metrics.widthPixels;
        }

        // 描画用ペイントを用意する
        // 文字列は2倍サイズ＋アンチエイリアス指定する
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.MONOSPACE);
        // Size is doubled to match the doubled coordinates, and align stays LEFT so drawText does
        // its own centring.
        textPaint.setTextSize(fontSize*2);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // グラフィック用
        bitmapPaint = new Paint();
        // Unfiltered paint keeps pixel edges hard; smoothBitmapPaint filters when a bitmap is
        // scaled or transformed.
        bitmapPaint.setFilterBitmap(false);

        smoothBitmapPaint = new Paint();
        smoothBitmapPaint.setFilterBitmap(true);
    }

    // 文字列の表示サイズを求めるためのもの
    private int getSjisByteLength( String str )
    {
        // Single-byte characters count as one and full-width characters as two, which drawText
        // uses as its width estimate. Returns 0 if the encoding is unsupported, so centring then
        // shifts nothing.
        byte[] by = null;
        int byteLength = 0; // for exception

        try
        {
            by = str.getBytes("Shift_JIS");
            byteLength = by.length;
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return byteLength;
    }

    public void setColor( int r, int g, int b )
    {
         // Alpha is fixed at 255; the colour applies to text, rectangles and lines, not to
         // bitmaps, which use their own paints.
         textPaint.setColor(Color.argb(255,r,g,b));
    }

    public void setColorWithAlpha( int r, int g, int b, int a )
    {
        textPaint.setColor(Color.argb(a,r,g,b));
    }

    public void drawBitmap( Bitmap bm, int x, int y, int flags )
    {
        // nullなら何もしない
        if ( bm != null )
        {
            // 渡されたグラフィックのもともとのX,Yサイズから
            // コピー元矩形と、コピー先矩形の数値を求める
            int w = bm.getWidth();
            int h = bm.getHeight();

            // Top edge is the doubled logical y, while the height stays the bitmap's own pixel
            // height, so the copy is 1:1 with no scaling.
            int orgY   = (y+offsetY)*2;
            int drawH  = h;
            // 横は中央揃えも指定してたら
            int orgX;
            int drawW;
            Rect src;
            Rect dest;

            src = new Rect(0,0,w,h);

            if ( ( flags & FLAG_CENTER ) != 0 )
            {
                // Centers on x using the bitmap's pixel width; a 40 pixel wide bitmap at
                // x=100 starts at 100*2-20=180.
                orgX  = (x + offsetX)*2 - w/2;
                drawW = w;

                dest  = new Rect(orgX,orgY,orgX + drawW,orgY + drawH);

                canvas.drawBitmap(bm,src,dest,bitmapPaint);
            }
                else
                {
                orgX  = (x + offsetX)*2;
                drawW = w;

                dest  = new Rect(orgX,orgY,orgX + drawW,orgY + drawH);

                canvas.drawBitmap(bm,src,dest,bitmapPaint);
            }
        }
    }

    public void drawBitmapRegion( Bitmap bm, int x, int y, int sx, int sy, int sw, int sh, int align )
    {
        // nullなら何もしない
        if ( bm != null )
        {
            // コピー元矩形と、コピー先矩形の数値を求める
            Rect src;
            Rect dest;

            src = new Rect();
            dest = new Rect();

            // Source coordinates are logical units doubled, so sx=10, sw=16 reads pixels 20 to 52;
            // the destination gets the same size, so the copy is unscaled.
            src.left   = sx*2;
            src.top    = sy*2;
            src.right  = src.left + sw*2;
            src.bottom = src.top + sh*2;

            dest.left   = offsetX + x*2;
            dest.top    = offsetY + y*2;
            dest.right  = dest.left + sw*2;
            dest.bottom = dest.top + sh*2;

            canvas.drawBitmap(bm,src,dest,bitmapPaint);
        }
    }

    public void drawBitmapFlipped( Bitmap bm, int srcx, int srcy, int src_w, int src_h,
                                   int pivx, int x, int y,
                                   int mode, boolean flipped )
    {
        // nullなら何もしない
        if ( bm != null )
        {
            if ( flipped == true )
            {
                // 反転描画のときは、X軸スケールをマイナスにしてX座標を反転して描く
                canvas.save();
                // Mirroring about x=0 and remapping x keeps the sprite in place: for x=50 and
                // src_w=16, x becomes -66, the region spans -132 to -100, and the mirror puts it
                // at 100 to 132, reversed.
                canvas.scale(-1,1);
                x = -x - src_w;
            }

            drawBitmapRegion(bm,x,y,srcx,srcy,src_w,src_h,0);

            if ( flipped == true )
            {
                // Pairs with the save above and runs only when flipped, so later drawing is not
                // mirrored.
                canvas.restore();
            }
        }
    }

    /**
     * The baseline sits fontSize-2 logical units below y, so y acts roughly as the top of the
     * text; with fontSize 12 and y=20 the baseline is pixel 60.
     */
    public void drawText(final String str, int x, int y, int align)
    {
        // 文字列描画は標準の実装に丸投げしてるので、
        // ビットマップのような細工は必要ナシ
        // 現在の描画色を使う
        int h  = fontSize-2;
        int orgY = (y+h+offsetY)*2;

        // ALIGN_CENTER is tested first, so when bits 2 and 8 are both set the density scaling is
        // skipped.
        if ( (align & ALIGN_CENTER) != 0 )
        {
            // Width is estimated as bytes times half the font size: four Shift_JIS bytes give
            // 4*12/2=24 units, so x moves left by 12. Integer division truncates.
            x = x - (getSjisByteLength(str)*fontSize/2)/2;

            canvas.drawText(str,(x+offsetX)*2,orgY,textPaint);
        }
        else if ( ( align & FLAG_SCALE_Y ) != 0 )
        {
            // Y座標を密度で拡大する
            x = x - (getSjisByteLength(str)*fontSize/2)/2;
            // Only the baseline is scaled by density and truncated to int before offset and
            // doubling: with density 2.0 and y=20, (20+10)*2=60 becomes pixel 120. The x position
            // is not scaled.
            canvas.drawText(str,(x+offsetX)*2,((int)((y+h)*density)+offsetY)*2,textPaint);
        }
        else
        {
            // 通常描画
            canvas.drawText(str,(x+offsetX)*2,orgY,textPaint);
        }
    }

    public void fillRect( int x, int y, int w, int h )
    {
        Rect rc = new Rect();

        textPaint.setStyle(Paint.Style.FILL);

        // Width and height are added before doubling, so x=5 and w=10 cover pixels 10 to 30.
        rc.left   = (offsetX + x)*2;
        rc.top    = (offsetY + y)*2;
        rc.right  = (offsetX + x + w)*2;
        rc.bottom = (offsetY + y + h)*2;

        canvas.drawRect(rc,textPaint);
    }

    // フィルタ付きのペイントで描画する
    public void drawBitmapSmooth( Bitmap bm, int x, int y, int align )
    {
        // nullなら何もしない
        if ( bm != null )
        {
            if ( (align & FLAG_CENTER) != 0 )
            {
                canvas.drawBitmap(bm,(x+offsetX)*2-bm.getWidth()/2,(y+offsetY)*2,smoothBitmapPaint);
            }
            else
            {
                canvas.drawBitmap(bm,(x+offsetX)*2,(y+offsetY)*2,smoothBitmapPaint);
            }
        }
    }

    public void drawBitmapRegionSmooth( Bitmap bm, int x, int y, int sx, int sy, int sw, int sh, int align )
    {
        if ( bm != null )
        {
            Rect src;
            Rect dest;

            src = new Rect();
            dest = new Rect();

            src.left   = sx*2;
            src.top    = sy*2;
            src.right  = src.left + sw*2;
            src.bottom = src.top + sh*2;

            dest.left   = offsetX + x*2;
            dest.top    = offsetY + y*2;
            dest.right  = dest.left + sw*2;
            dest.bottom = dest.top + sh*2;

            canvas.drawBitmap(bm,src,dest,smoothBitmapPaint);
        }
    }

    public void drawSmallText(final String str, int x, int y, int align)
    {
        // フォントサイズを小さくして描画し、元に戻す
        textPaint.setTextSize((fontSize-2)*2);
        // drawText still uses fontSize for the baseline and width estimate, so centring is
        // computed for the normal size even though the glyphs are smaller.
        drawText(str, x, y, align);
        textPaint.setTextSize((fontSize)*2);
    }

    public void strokeRect( int x, int y, int w, int h )
    {
        Rect rc = new Rect();

        textPaint.setStyle(Paint.Style.STROKE);

        rc.left   = (offsetX + x)*2;
        rc.top    = (offsetY + y)*2;
        rc.right  = (offsetX + x + w)*2;
        rc.bottom = (offsetY + y + h)*2;

        canvas.drawRect(rc,textPaint);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);     // 元に戻す
    }

    // 直線表示
    public void drawLine( int x1, int y1, int x2, int y2 )
    {
        textPaint.setStyle(Paint.Style.STROKE);

        // Endpoints are offset and doubled like rectangles; a line from (0,0) to (10,5) spans
        // pixels (0,0) to (20,10).
        canvas.drawLine((offsetX + x1)*2, (offsetY + y1)*2, (offsetX + x2)*2, (offsetY + y2)*2, textPaint);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);     // 元に戻す
    }

    // ScreenRendererの場面描画が使う別名
    public void drawImage( Bitmap bm, int x, int y, int flags )
    {
        drawBitmap(bm, x, y, flags);
    }

    public void drawString(final String str, int x, int y, int align)
    {
        drawText(str, x, y, align);
    }

    public void drawCursorImage( Bitmap bm, int x, int y, int align )
    {
        // Cursor images go through the filtered paint, unlike drawImage.
        drawBitmapSmooth(bm, x, y, align);
    }

    public void drawTransformed( Bitmap bm, int srcx, int srcy, int src_w, int src_h,
                                 int pivx, int x, int y, int mode, boolean flipped )
    {
        drawBitmapFlipped(bm, srcx, srcy, src_w, src_h, pivx, x, y, mode, flipped);
    }

    public void drawRegion( Bitmap bm, int x, int y, int sx, int sy, int sw, int sh, int align )
    {
        drawBitmapRegion(bm, x, y, sx, sy, sw, sh, align);
    }

}
