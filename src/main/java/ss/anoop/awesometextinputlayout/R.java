package ss.anoop.awesometextinputlayout;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int animatedTextSize = 0x7f040034;
        public static final int animationDuration = 0x7f040035;
        public static final int borderColor = 0x7f040066;
        public static final int borderWidth = 0x7f040069;
        public static final int cornerRadius = 0x7f040110;
    }

    public static final class styleable {
        private styleable() {
        }

        /**
         * Attributes that can be used with a AwesomeTextInputLayout.
         * @see #AwesomeTextInputLayout_animatedTextSize
         * @see #AwesomeTextInputLayout_animationDuration
         * @see #AwesomeTextInputLayout_borderColor
         * @see #AwesomeTextInputLayout_borderWidth
         * @see #AwesomeTextInputLayout_cornerRadius
         */
        public static final int[] AwesomeTextInputLayout = {
                R.attr.animatedTextSize, R.attr.animationDuration, R.attr.borderColor, R.attr.borderWidth,
                R.attr.cornerRadius
        };
        /**
         * <p>This symbol is the offset where the {@link ss.anoop.awesometextinputlayout.R.attr#animatedTextSize}
         * attribute's value can be found in the {@link #AwesomeTextInputLayout} array.
         *
         * @attr name ss.anoop.awesometextinputlayout:animatedTextSize
         */
        public static final int AwesomeTextInputLayout_animatedTextSize = 0;
        /**
         * <p>This symbol is the offset where the {@link ss.anoop.awesometextinputlayout.R.attr#animationDuration}
         * attribute's value can be found in the {@link #AwesomeTextInputLayout} array.
         *
         * @attr name ss.anoop.awesometextinputlayout:animationDuration
         */
        public static final int AwesomeTextInputLayout_animationDuration = 1;
        /**
         * <p>This symbol is the offset where the {@link ss.anoop.awesometextinputlayout.R.attr#borderColor}
         * attribute's value can be found in the {@link #AwesomeTextInputLayout} array.
         *
         * @attr name ss.anoop.awesometextinputlayout:borderColor
         */
        public static final int AwesomeTextInputLayout_borderColor = 2;
        /**
         * <p>This symbol is the offset where the {@link ss.anoop.awesometextinputlayout.R.attr#borderWidth}
         * attribute's value can be found in the {@link #AwesomeTextInputLayout} array.
         *
         * @attr name ss.anoop.awesometextinputlayout:borderWidth
         */
        public static final int AwesomeTextInputLayout_borderWidth = 3;
        /**
         * <p>This symbol is the offset where the {@link ss.anoop.awesometextinputlayout.R.attr#cornerRadius}
         * attribute's value can be found in the {@link #AwesomeTextInputLayout} array.
         *
         * @attr name ss.anoop.awesometextinputlayout:cornerRadius
         */
        public static final int AwesomeTextInputLayout_cornerRadius = 4;
    }
}
