/*
 * Builds its view tree in code: a white vertical column with an optional title, an image box for
 * IMAGE_TYPE, the text, and a row holding a cancel and a confirm button. Setters return the dialog
 * so calls can be chained. Both buttons stay hidden until their text is set. A click goes to the
 * matching listener, or dismisses the dialog when no listener is set. setImg fetches on a worker
 * thread and hands the bitmap to the main thread.
 */
package com.belreza.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belreza.sdk.utils.LogUtils;

import java.io.InputStream;
import java.net.URL;

/**
 * The SDK's message dialog: a title, a text and up to two buttons. Type IMAGE_TYPE also shows an
 * image loaded from a URL.
 */
public class CommonDialog extends Dialog {
    /**
     * Type passed to the two-argument constructor; any value other than IMAGE_TYPE builds the
     * dialog without an image view.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int IMAGE_TYPE = 1;

    private final TextView mTitleView;
    private final TextView mContentView;
    private final Button mCancelButton;
    private final Button mConfirmButton;
    /**
     * Only created for IMAGE_TYPE, so it stays null otherwise, and setImg then keeps the bitmap
     * without showing it.
     */
    private ImageView mImageView;
    private Bitmap mBitmap;
    private OnMessageTipClickListener mCancelClickListener;
    private OnMessageTipClickListener mConfirmClickListener;

    public CommonDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public CommonDialog(Context context, int type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels. It pads the column and, times 12, sizes the square image: at density 3,
        // padding is 48 px and the image 576 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);

        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setTextSize(18);
        mTitleView.setVisibility(View.GONE);
        root.addView(mTitleView);
        if (type == IMAGE_TYPE) {
            mImageView = new ImageView(context);
            root.addView(mImageView, new LinearLayout.LayoutParams(padding * 12, padding * 12));
        }
        mContentView = new TextView(context);
        mContentView.setTextColor(Color.DKGRAY);
        root.addView(mContentView);

        LinearLayout buttons = new LinearLayout(context);
        mCancelButton = new Button(context);
        mCancelButton.setVisibility(View.GONE);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener takes over the click completely, so dismissing the dialog is then
                // up to it.
                if (mCancelClickListener != null) {
                    mCancelClickListener.onClick(CommonDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        mConfirmButton = new Button(context);
        mConfirmButton.setVisibility(View.GONE);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick(CommonDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        // Cancel is added before confirm, so it comes first in the horizontal button row.
        buttons.addView(mCancelButton);
        buttons.addView(mConfirmButton);
        root.addView(buttons);
        setContentView(root);
    }

    public CommonDialog setTitleText(String text) {
        mTitleView.setText(text);
        // Empty or null text hides the title again, so this also clears a title set earlier.
        mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonDialog setContentText(String text) {
        mContentView.setText(text);
        return this;
    }

    /**
     * Setting the text is what makes the button visible; with neither text set, the dialog shows
     * no buttons at all.
     */
    public CommonDialog setCancelText(String text) {
        mCancelButton.setText(text);
        mCancelButton.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setConfirmText(String text) {
        mConfirmButton.setText(text);
        mConfirmButton.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setCancelClickListener(OnMessageTipClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public CommonDialog setConfirmClickListener(OnMessageTipClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    /**
     * Loads the image in the background and shows it once it is in; getBitmap is null until then.
     */
    public void setImg(final String url) {
        // Network access is not allowed on the main thread, so each call starts its own thread;
        // with two calls in flight, whichever posts last sets the bitmap.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // try-with-resources closes the stream even when decoding fails; decodeStream
                // returns null for data it cannot decode.
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    LogUtils.e("CommonDialog setImg", url, e);
                }
                final Bitmap loaded = bitmap;
                // Views may only be touched on the main thread, so the result is posted to the
                // main looper, even when it is null.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mBitmap = loaded;
                        if (mImageView != null) {
                            mImageView.setImageBitmap(loaded);
                        }
                    }
                });
            }
        }).start();
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void dismissWithAnimation() {
        dismiss();
    }

    public interface OnMessageTipClickListener {
        void onClick(CommonDialog dialog);
    }
}
