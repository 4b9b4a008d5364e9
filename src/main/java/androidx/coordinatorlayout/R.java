package androidx.coordinatorlayout;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130968831;
        public static final int keylines = 2130969068;
        public static final int layout_anchor = 2130969078;
        public static final int layout_anchorGravity = 2130969079;
        public static final int layout_behavior = 2130969080;
        public static final int layout_dodgeInsetEdges = 2130969129;
        public static final int layout_insetEdge = 2130969139;
        public static final int layout_keyline = 2130969140;
        public static final int statusBarBackground = 2130969410;

        private attr() {
        }
    }

    public static final class id {
        public static final int bottom = 2131296352;
        public static final int end = 2131296471;
        public static final int left = 2131296565;
        public static final int none = 2131296676;
        public static final int right = 2131296726;
        public static final int start = 2131296815;
        public static final int top = 2131296876;

        private id() {
        }
    }

    public static final class style {
        public static final int Widget_Support_CoordinatorLayout = 2131821292;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout = {R.attr.keylines, R.attr.statusBarBackground};
        public static final int[] CoordinatorLayout_Layout = {android.R.attr.layout_gravity, R.attr.layout_anchor, R.attr.layout_anchorGravity, R.attr.layout_behavior, R.attr.layout_dodgeInsetEdges, R.attr.layout_insetEdge, R.attr.layout_keyline};

        private styleable() {
        }
    }
}
