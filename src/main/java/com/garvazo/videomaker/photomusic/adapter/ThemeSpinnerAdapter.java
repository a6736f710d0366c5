/*
 * A spinner adapter for theme names in which each row carries a demo button. Pressing the button
 * opens a dialog and plays a short text animation for the textFrames entry at the index given to
 * the constructor, whichever row was pressed. rebuildItems copies that entry, a background thread
 * posts 31 redraws to the Handler about 100 ms apart, and drawFrame paints that frame's text onto
 * a copy of a blank bitmap the size of the canvas. The shared frame counter advances once per
 * successful redraw and is set back to 0 after the last one.
 */
package com.garvazo.videomaker.photomusic.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvazo.videomaker.photomusic.R;
import com.garvazo.videomaker.photomusic.dulieu.TextFrameData;
import com.garvazo.videomaker.photomusic.mainhinhchinh.MyLunchApplication;

import java.util.ArrayList;
import java.util.List;

public class ThemeSpinnerAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final int itemLayout;
    private final List<String> names;
    private MyLunchApplication app;
    private final LayoutInflater inflater;
    /**
     * selectedIndex picks the app.textFrames entry the demo plays. frame is the current animation
     * frame, advanced by the posted redraws and read by drawFrame.
     */
    private int selectedIndex = 0,frame = 0;
    /**
     * Rebuilt each time a demo starts, and holds at most one entry.
     */
    private ArrayList<TextFrameData> items = new ArrayList<>();
    /**
     * Created without a looper argument, so posted redraws run on the thread that built the
     * adapter, where the ImageView is touched.
     */
    private Handler handler;

    public ThemeSpinnerAdapter(Context context, int itemLayout, List<String> names, int position) {
        // The names are also handed to ArrayAdapter, so its getCount matches the names list.
        super(context, itemLayout, 0, names);
        selectedIndex = position;
        handler = new Handler();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemLayout = itemLayout;
        this.names = names;
        app = MyLunchApplication.getInstance();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The dropdown and the closed spinner share one row builder, so the demo button appears in
        // both.
        return getItemView(position, convertView, parent);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        return getItemView(pos, convertView, parent);
    }

    private View getItemView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call, and convertView is never reused.
        View rowView =  inflater.inflate(itemLayout, parent, false);
        TextView textView = rowView.findViewById(R.id.item_spinner);
        textView.setText(names.get(position));
        TextView demoText = (TextView) rowView.findViewById(R.id.buttonDemoTheme);
        // Every row's button plays the entry at selectedIndex, not the entry at the row's own
        // position.
        demoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.demo_theme_dialog);

                ImageView demoImage = (ImageView) dialog.findViewById(R.id.drawText);
                // The animation starts before dialog.show(), but the first redraw is only posted
                // after a 100 ms sleep.
                startAnimation(demoImage);

                dialog.findViewById(R.id.buttonExitDemo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        return rowView;
    }

    private void startAnimation(ImageView imageView) {
        rebuildItems();
        // A blank, fully transparent ARGB_8888 bitmap of the shared canvas size. drawFrame draws
        // on a copy of it for each frame, so text never accumulates on this bitmap.
        Bitmap b = Bitmap.createBitmap(MyLunchApplication.canvasWidth, MyLunchApplication.canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);

        //Thread Animation on Canvas
        Thread thread = new Thread(new AnimationTask(b, imageView));
        // Sleeping happens on this separate thread, so the Handler's thread is never blocked; only
        // the drawing is posted back to it.
        thread.start();
    }

    /**
     * Copies only the entry at selectedIndex and fixes it to frames 0 to 30. An index outside
     * textFrames leaves items empty, and the demo then draws no text.
     */
    private void rebuildItems() {
        items.clear();
        for(int i=0; i<app.textFrames.size(); i++) {
            if(i == selectedIndex) {
                TextFrameData demoTextFrameData = new TextFrameData();
                // Frames 0 to 30 match the 31 redraws AnimationTask posts, for i from 0 to 30.
                demoTextFrameData.setStartFrame(0);
                demoTextFrameData.setEndFrame(30);
                demoTextFrameData.setText(app.textFrames.get(i).getText());
                demoTextFrameData.setPositions(app.textFrames.get(i).getPositions());
                demoTextFrameData.setShadowColors(app.textFrames.get(i).getShadowColors());
                demoTextFrameData.setColors(app.textFrames.get(i).getColors());
                demoTextFrameData.setShadowRadius(app.textFrames.get(i).getShadowRadius());
                demoTextFrameData.setShadowDx(app.textFrames.get(i).getShadowDx());
                demoTextFrameData.setX(app.textFrames.get(i).getX());
                demoTextFrameData.setTextSize(app.textFrames.get(i).getTextSize());
                demoTextFrameData.setColor(app.textFrames.get(i).getColor());
                demoTextFrameData.setShadowColor(app.textFrames.get(i).getShadowColor());
                demoTextFrameData.setFontPath(app.textFrames.get(i).getFontPath());
                demoTextFrameData.setEffect(app.textFrames.get(i).getEffect());
                demoTextFrameData.setTextSizes(app.textFrames.get(i).getTextSizes());
                demoTextFrameData.setShadowDy(app.textFrames.get(i).getShadowDy());
                demoTextFrameData.setY(app.textFrames.get(i).getY());
                items.add(demoTextFrameData);
            }
        }
    }

    /**
     * Runs on the background thread and never draws itself. It only posts work to the handler.
     */
    class AnimationTask implements Runnable {
        Bitmap bitmap;
        ImageView target;

        public AnimationTask(Bitmap b, ImageView target) {
            bitmap = b;
            this.target = target;
        }



        @Override
        public void run() {
            // The loop makes 31 iterations of 100 ms each, so the demo lasts about 3.1 seconds.
            for(int i=0; i<= 30; i++) {
                try {
                    Thread.sleep(1000 / 10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Posted runnables run in order on the handler's thread, so successive redraws see
                // frame as 0, 1, and onward up to 30.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            target.setImageBitmap(drawFrame(bitmap));
                            frame++;
                        } catch (Exception e) {
                            // Any exception while drawing, such as an index past the end of a
                            // per-frame list, sets the count back to 0 so later redraws start
                            // again from the first frame.
                            frame = 0;
                            handler.removeCallbacks(this);
                            e.printStackTrace();
                        }
                    }
                });
                if (i >= 30){
                    // Reset on the handler's thread, after the last posted redraw.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            frame = 0;
                        }
                    });
                    handler.removeCallbacks(this);

                }
            }
        }
    }

    private Bitmap drawFrame(Bitmap original) {
        // Draws on a mutable copy, so the blank source bitmap stays untouched for the next frame.
        Bitmap bitmap = original.copy(original.getConfig(), true);
        Canvas canvas = new Canvas(bitmap);
        Paint mPaint = new Paint();

        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        mPaint.setXfermode(mode);
        canvas.drawBitmap(bitmap, 0, 0, mPaint);

        for(int i=0; i<items.size();i++) {
            // An entry is drawn only while frame lies within its start and end frames, inclusive.
            // position is the offset into its per-frame lists; for example, startFrame 0 with
            // frame 12 gives position 12.
            if(items.get(i).getStartFrame() <= frame && frame <= items.get(i).getEndFrame()) {
                int position = frame - items.get(i).getStartFrame();
                // A Typeface is created from the assets again for every frame in which the entry
                // is drawn.
                if(items.get(i).getFontPath() != null)
                    mPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), items.get(i).getFontPath()));

                // Text size, color, shadow color and position each use their per-frame list,
                // indexed by position, when that list is non-empty. Otherwise they fall back to
                // the single fixed value.
                if (items.get(i).getTextSizes().size() > 0)
                    mPaint.setTextSize(items.get(i).getTextSizes().get(position));
                else
                    mPaint.setTextSize(items.get(i).getTextSize());

                if (items.get(i).getColors().size() > 0)
                    mPaint.setColor(items.get(i).getColors().get(position));
                else
                    mPaint.setColor(items.get(i).getColor());

                if (items.get(i).getShadowColors().size() > 0)
                    mPaint.setShadowLayer(items.get(i).getShadowRadius(), items.get(i).getShadowDx(), items.get(i).getShadowDy(), items.get(i).getShadowColors().get(position));
                else
                    mPaint.setShadowLayer(items.get(i).getShadowRadius(), items.get(i).getShadowDx(), items.get(i).getShadowDy(), items.get(i).getShadowColor());

                if (items.get(i).getPositions().size() > 0)
                    canvas.drawText(items.get(i).getText(), items.get(i).getPositions().get(position).getX(), items.get(i).getPositions().get(position).getY(), mPaint);
                else
                    canvas.drawText(items.get(i).getText(), items.get(i).getX(), items.get(i).getY(), mPaint);
            }
        }
        return bitmap;
    }
}
