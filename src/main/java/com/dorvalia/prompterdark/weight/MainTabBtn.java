/*
 * Tab button that inflates an icon, a label and a badge text view into itself. Attributes from the
 * Main_Tab_Btn styleable set the text, icon, sizes, colours, badge placement and visibility during
 * construction, and setters change the label, image and icon size later. Only the two constructors
 * that take an AttributeSet read XML; the one-argument constructor keeps whatever sizes the
 * inflated layout declares.
 */
package com.dorvalia.prompterdark.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.util.ImageLoader;

public class MainTabBtn extends CustomerFrameLayout {

    ImageView mainTabImg;
    TextView mainTabImgRight;
    TextView mainTabTxt;

    private Context context;

    /**
     * These field initialisers run after the super constructor and before the constructor body, so
     * getResources() is usable. The values are in pixels and serve as fallbacks when an attribute
     * is absent.
     */
    private float defImgWidth = getResources().getDimension(R.dimen.x25);
    private float defImgHeight = getResources().getDimension(R.dimen.x25);

    private float defImgWidthRight = getResources().getDimension(R.dimen.x35);
    private float defImgHeightRight = getResources().getDimension(R.dimen.x35);
    private float defTxtSize = getResources().getDimension(R.dimen.y25);
    private float defTxtSizeRight = getResources().getDimension(R.dimen.y16);

    public MainTabBtn(@NonNull Context context) {
        super(context);

        this.context = context;

        // This path skips initXml, so none of the default sizes below are applied.
        init();
    }

    public MainTabBtn(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        init();
        initXml(attrs);
    }

    public MainTabBtn(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        init();
        initXml(attrs);
    }


    private void init() {
        // attachToRoot is true, so the children become children of this view and the returned view
        // is this.
        View view = LayoutInflater.from(context).inflate(R.layout.customer_main_tab, this, true);
        mainTabImg =  view.findViewById(R.id.main_tab_img);
        mainTabTxt =  view.findViewById(R.id.main_tab_txt);
        mainTabImgRight =  view.findViewById(R.id.main_tab_img_right);
    }

    private void initXml(AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Main_Tab_Btn);

        if(typedArray.hasValue(R.styleable.Main_Tab_Btn_mainTabIcon)){
            mainTabImg.setImageResource(typedArray.getResourceId(R.styleable.Main_Tab_Btn_mainTabIcon, 0));
        }

        if(typedArray.hasValue(R.styleable.Main_Tab_Btn_mainTabText)){
            mainTabTxt.setText(typedArray.getText(R.styleable.Main_Tab_Btn_mainTabText));
        }

        // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
        // scaling it again.
        if(typedArray.hasValue(R.styleable.Main_Tab_Btn_mainTabTextSize)) {
            typedArray.getDimension(R.styleable.Main_Tab_Btn_mainTabTextSize, defTxtSize);
            mainTabTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.Main_Tab_Btn_mainTabTextSize, defTxtSize));
        }

        if(typedArray.hasValue(R.styleable.Main_Tab_Btn_mainTabTextColor)){
            mainTabTxt.setTextColor(typedArray.getColorStateList(R.styleable.Main_Tab_Btn_mainTabTextColor));
        }

        // Width and height are written into the existing layout params in place; this runs before
        // the first layout, so no layout request is needed.
        if(typedArray.hasValue(R.styleable.Main_Tab_Btn_mainTabIconWidth)){
            mainTabImg.getLayoutParams().width = (int) typedArray.getDimension(R.styleable.Main_Tab_Btn_mainTabIconWidth, defImgWidth);
        }else{
            mainTabImg.getLayoutParams().width = (int) defImgWidth;
        }

        if(typedArray.hasValue(R.styleable.Main_Tab_Btn_mainTabIconHeight)){
            mainTabImg.getLayoutParams().height = (int) typedArray.getDimension(R.styleable.Main_Tab_Btn_mainTabIconHeight, defImgHeight);
        }else{
            mainTabImg.getLayoutParams().height = (int) defImgHeight;
        }

        if(typedArray.hasValue(R.styleable.Main_Tab_Btn_mainTabBadgeWidth)){
            mainTabImgRight.getLayoutParams().width = (int) typedArray.getDimension(R.styleable.Main_Tab_Btn_mainTabBadgeWidth, defImgWidthRight);
        }else{
            mainTabImgRight.getLayoutParams().width = (int) defImgWidthRight;
        }

        // With an explicit margin attribute, the default is the icon width already resolved above.
        if(typedArray.hasValue(R.styleable.Main_Tab_Btn_mainTabBadgeMarginLeft)){
            // This copy constructor takes only width and height from the badge's current params,
            // so any other rules or margins on the badge are replaced.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mainTabImgRight.getLayoutParams());
            layoutParams.setMargins((int) typedArray.getDimension(R.styleable.Main_Tab_Btn_mainTabBadgeMarginLeft, mainTabImg.getLayoutParams().width), 0, 0, 0);
            mainTabImgRight.setLayoutParams(layoutParams);
        }else{
            // Division happens before subtraction, so the badge starts half its width left of the
            // icon's right edge; for example an icon 50px wide and a badge 70px wide give 50 - 35
            // = 15px.
            int marginLeft = mainTabImg.getLayoutParams().width - mainTabImgRight.getLayoutParams().width / 2;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mainTabImgRight.getLayoutParams());
            layoutParams.setMargins(marginLeft, 0, 0, 0);
            mainTabImgRight.setLayoutParams(layoutParams);
        }

        // The height is set after the new params are installed, so it lands on them and is kept.
        if(typedArray.hasValue(R.styleable.Main_Tab_Btn_mainTabBadgeHeight)){
            mainTabImgRight.getLayoutParams().height = (int) typedArray.getDimension(R.styleable.Main_Tab_Btn_mainTabBadgeHeight, defImgHeightRight);
        }else{
            mainTabImgRight.getLayoutParams().height = (int) defImgHeightRight;
        }

        if(typedArray.hasValue(R.styleable.Main_Tab_Btn_mainTabBadgeBackground)){
            mainTabImgRight.setBackgroundResource(typedArray.getResourceId(R.styleable.Main_Tab_Btn_mainTabBadgeBackground, 0));
        }

        if(typedArray.hasValue(R.styleable.Main_Tab_Btn_mainTabBadgeText)){
            mainTabImgRight.setText(typedArray.getText(R.styleable.Main_Tab_Btn_mainTabBadgeText));
        }

        if(typedArray.hasValue(R.styleable.Main_Tab_Btn_mainTabBadgeTextSize)) {
            typedArray.getDimension(R.styleable.Main_Tab_Btn_mainTabBadgeTextSize, defTxtSize);
            mainTabImgRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.Main_Tab_Btn_mainTabBadgeTextSize, defTxtSizeRight));
        }

        if(typedArray.hasValue(R.styleable.Main_Tab_Btn_mainTabBadgeTextColor)){
            mainTabImgRight.setTextColor(typedArray.getColor(R.styleable.Main_Tab_Btn_mainTabBadgeTextColor, Color.parseColor("#000000")));
        }

        // If the attribute is absent, the badge keeps the visibility set in the layout.
        if(typedArray.hasValue(R.styleable.Main_Tab_Btn_mainTabBadgeVisible)){

            if(typedArray.getBoolean(R.styleable.Main_Tab_Btn_mainTabBadgeVisible, false)) {
                mainTabImgRight.setVisibility(VISIBLE);
            }else{
                mainTabImgRight.setVisibility(GONE);
            }
        }

        // The TypedArray is returned to the pool here, so nothing may read it afterwards.
        typedArray.recycle();
    }

    public void setTabText(String txt)
    {
        // A null label becomes empty text.
        if(txt==null)
            mainTabTxt.setText("");
        else
            mainTabTxt.setText(txt);
    }

    public void setTabImg(String img)
    {
        ImageLoader.load(img, mainTabImg);
    }

    /**
     * No layout request is made here, so the new size shows on the next layout pass; the same
     * holds for setImgHeight.
     */
    public void setImgWidth(float w)
    {
        mainTabImg.getLayoutParams().width = (int)w;
    }

    public void setImgHeight(float h)
    {
        mainTabImg.getLayoutParams().height = (int)h;
    }
}
