/*
 * Edits one text caption and returns it to the caller. The caption starts from the optional Color,
 * Font and Text extras. The user changes the words in a dialog, the color with ColorPickerDialog,
 * the font from 22 asset fonts and the size with a seek bar. The chosen state is kept in
 * textColor, textSize and fontPath, and the save menu item sends it back as result extras. Size is
 * not read from the incoming intent, so every session starts at 70.
 */
package com.garvazo.videomaker.photomusic.mainhinhchinh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.net.config.AdsManager;
import com.garvazo.videomaker.photomusic.R;
import com.garvazo.videomaker.photomusic.adapter.FontAdapter;
import com.garvazo.videomaker.photomusic.chonmau.ColorPickerDialog;

public class TextOnPhotoMainHinh extends AppCompatActivity {

    private Toolbar toolbar;
    private AdsManager adsManager;
    private Activity activity = TextOnPhotoMainHinh.this;
    private LinearLayout adsContainer;

    private TextView previewText;
    private LinearLayout fontLayout, colorLayout;
    private ImageView blurLayer;
    private SeekBar sizeSeekBar;

    /**
     * Mirrors the preview's color, so the picker opens on it and save returns it.
     */
    private int textColor = Color.BLACK;
    /**
     * Applied through TextView.setTextSize(int), which treats the value as scaled pixels (sp).
     */
    private int textSize = 70;
    /**
     * Stays null unless a Font extra arrives or a font is picked; in that case the saved result
     * carries a null Font extra.
     */
    private String fontPath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView; both window calls come before the
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addtext_image_activity);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // initViews must run before the extras are read, because previewText is set there.
        initViews();
        initAds();

        blurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);

        if (getIntent().hasExtra("Color")) {
            previewText.setTextColor(getIntent().getIntExtra("Color", 0));
            // The extra is kept in the field as well as shown, so a save without a new pick
            // returns the same color.
            textColor = getIntent().getIntExtra("Color", 0);
        }
        if (getIntent().hasExtra("Font")) {
            // The Font extra is a path inside the app's assets, in the same form as the paths in
            // the font list below.
            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), getIntent().getStringExtra("Font"));
            previewText.setTypeface(typeface, Typeface.NORMAL);
            fontPath = getIntent().getStringExtra("Font");
        }

        if (getIntent().hasExtra("Text")) {
            previewText.setText(getIntent().getStringExtra("Text"));
        }

        // Tapping the preview opens an input dialog. OK replaces the preview text with whatever
        // was typed, even if it is empty; Cancel leaves the text unchanged.
        previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflater = LayoutInflater.from(TextOnPhotoMainHinh.this);
                View promptView = layoutInflater.inflate(R.layout.custom_add_text_dialog, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TextOnPhotoMainHinh.this);
                alertDialogBuilder.setView(promptView);
                alertDialogBuilder.setTitle("Add text");

                final EditText mEditText = (EditText) promptView.findViewById(R.id.add_txt);

                // A non-cancelable dialog closes only through its two buttons, not through back or
                // an outside tap.
                alertDialogBuilder.setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                previewText.setText(mEditText.getText().toString());
                            }
                        })

                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                //create dialog box
                AlertDialog alertD = alertDialogBuilder.create();
                alertD.show();
            }
        });

        colorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the current color, and the alpha slider lets the chosen
                // color be translucent.
                ColorPickerDialog colorDialog = new ColorPickerDialog(activity, textColor);
                colorDialog.setAlphaSliderVisible(true);
                colorDialog
                        .setOnColorSelectedListener(new ColorPickerDialog.OnColorSelectedListener() {

                            @Override
                            public void onColorSelected(int color) {
                                previewText.setTextColor(color);
                                // Updating the field as well as the view makes the picked color
                                // the one that save returns.
                                textColor = color;
                            }
                        });
                colorDialog.show();
            }
        });

        fontLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(TextOnPhotoMainHinh.this);
                dialog.setContentView(R.layout.custom_txt_font_dialog);
                ListView mListView = (ListView) dialog.findViewById(R.id.list_style);
                // FontAdapter gets this same array, so a list row's position indexes directly into
                // it.
                final String[] fontPaths = new String[]{"fonts/0.ttf", "fonts/1.ttf", "fonts/2.ttf",
                        "fonts/3.ttf", "fonts/4.ttf", "fonts/5.ttf", "fonts/6.ttf","fonts/7.ttf", "fonts/8.ttf",
                        "fonts/9.ttf","fonts/10.ttf", "fonts/11.ttf", "fonts/12.ttf", "fonts/13.ttf",
                        "fonts/14.ttf", "fonts/15.ttf", "fonts/16.ttf", "fonts/17.ttf", "fonts/18.ttf",
                        "fonts/19.ttf", "fonts/20.ttf", "fonts/21.ttf"};

                FontAdapter adapter = new FontAdapter(TextOnPhotoMainHinh.this, fontPaths);
                mListView.setAdapter(adapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        // The path is stored so that save returns the picked font, not only the
                        // look of the preview.
                        fontPath = fontPaths[position];
                        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), fontPaths[position]);
                        previewText.setTypeface(typeface, Typeface.NORMAL);
                        // cancel closes the dialog right after a pick, so only one font is chosen
                        // each time it opens.
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adsManager is created by initAds in onCreate, so it exists by the time this and the
        // other lifecycle calls use it.
        adsManager.onDestroyAds();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adsManager.onPauseAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsManager.onResumeAds();

    }

    private void initAds() {
        adsContainer = (LinearLayout) findViewById(R.id.rootAdsView);
        adsManager = new AdsManager(activity);
        adsManager.showBanner(adsContainer);
    }

    private void initViews() {
        previewText = (TextView) findViewById(R.id.txt_format);
        previewText.setTextSize(textSize);

        colorLayout = (LinearLayout) findViewById(R.id.lout_txt_color);
        fontLayout = (LinearLayout) findViewById(R.id.lout_txt_font);
        blurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        sizeSeekBar = (SeekBar) findViewById(R.id.seekBar);
        // The bar's value is used directly as the text size in sp, so the range is 0 to 300.
        sizeSeekBar.setMax(300);
        // This runs before the listener is attached, so setting the starting position does not
        // trigger a size update.
        sizeSeekBar.setProgress(textSize);

        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The value is applied during the drag and again when the touch ends, so the
                // preview follows the thumb.
                textSize = seekBar.getProgress();
                previewText.setTextSize(textSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                textSize = seekBar.getProgress();
                previewText.setTextSize(textSize);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu3, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save returns Text, Color, Size and Font together with RESULT_OK and closes the screen.
        if (item.getItemId() == R.id.action_save) {
            Intent intent = new Intent();
            intent.putExtra("Text", previewText.getText().toString());
            intent.putExtra("Color", textColor);
            intent.putExtra("Size", textSize);
            intent.putExtra("Font", fontPath);
            setResult(RESULT_OK, intent);
            finish();
        }
        // The superclass result is returned for every item, including the save item after it is
        // handled.
        return super.onOptionsItemSelected(item);
    }
}
