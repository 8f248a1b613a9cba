// Stand-in for recyclerview-animators' SlideInLeftAnimator (its support-library line is not served
// by any registry): the support library's default item animator.
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;

public class SlideInLeftAnimator extends DefaultItemAnimator {
}
