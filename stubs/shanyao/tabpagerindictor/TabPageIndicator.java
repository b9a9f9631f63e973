// Stand-in for shanyao's TabPageIndicator (shanyao.tabpagerindictor): a tab strip bound to a
// ViewPager. One tab per page title of the pager's adapter; a tap on a tab shows its page; the
// current page's tab takes the selected text colour and has the indicator bar under its text,
// over a full-width underline at the bottom.
package shanyao.tabpagerindictor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class TabPageIndicator extends HorizontalScrollView {

    /**
     * MODE_WEIGHT_NOEXPAND_SAME: the tabs share the width equally (weight), the indicator does not
     * expand to the whole tab but is as wide as the tab's text, the same for every tab.
     */
    public enum IndicatorMode {
        /**
         * This stub has only this one mode; the library's IndicatorMode also offers the other
         * weight/no-weight and expand/no-expand combinations.
         */
        MODE_WEIGHT_NOEXPAND_SAME
    }

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private IndicatorMode indicatorMode = IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME;
    private int currentPosition;
    private float currentPositionOffset;
    private int selectedPosition;
    private int indicatorColor = Color.BLACK;
    private int indicatorHeight;
    private int underlineColor = Color.LTGRAY;
    private final int underlineHeight;
    private int textColor = Color.GRAY;
    private int textColorSelected = Color.BLACK;
    private float textSize;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        underlineHeight = Math.max(1, (int) density);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only the drawing follows the swipe here: this stub never scrolls the strip to
                // keep the current tab in view, unlike the library, which scrolls to the current
                // tab while the pager moves.
                currentPosition = position;
                currentPositionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                currentPosition = position;
                currentPositionOffset = 0;
                updateTabStyles();
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager adapter's page titles. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // MODE_WEIGHT_*: every tab gets an equal share of the width
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        selectedPosition = currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        updateTabStyles();
        invalidate();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == selectedPosition ? textColorSelected : textColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

        float[] line = indicatorBounds(currentPosition);
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            float[] next = indicatorBounds(currentPosition + 1);
            line[0] += (next[0] - line[0]) * currentPositionOffset;
            line[1] += (next[1] - line[1]) * currentPositionOffset;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(line[0], height - indicatorHeight, line[1], height, paint);
    }

    /** Left and right of the indicator under the tab at position: the text's width, centred in the tab. */
    private float[] indicatorBounds(int position) {
        TextView tab = (TextView) tabsContainer.getChildAt(position);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (indicatorMode == IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME) {
            float textWidth = tab.getPaint().measureText(String.valueOf(tab.getText()));
            float center = (left + right) / 2f;
            left = Math.max(left, center - textWidth / 2f);
            right = Math.min(right, center + textWidth / 2f);
        }
        return new float[]{left, right};
    }

    public void setIndicatorMode(IndicatorMode indicatorMode) {
        this.indicatorMode = indicatorMode;
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    /** Height of the indicator bar in pixels. */
    public void setIndicatorHeight(int indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setTextColorSelected(int textColorSelected) {
        this.textColorSelected = textColorSelected;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    /** Text size of the tabs in pixels. */
    public void setTextSize(float textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }
}
