/*
 * Mirrors a numeric event into the question header: a null value is ignored, zero hides the
 * header, and any other value shows it with the number formatted as a duration by AppHelper.
 */
package app.fragments.handlers;

import app.util.AppHelper;

import com.sollenix.salvia.ui.fragment.QuestionFragment;

import app.observer.EventObserver;

public final class QuestionProgressObserver implements EventObserver
{
    public final QuestionFragment fragment;
    
    public QuestionProgressObserver(final QuestionFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onEvent(final Object o) {
        final Integer n = (Integer)o;
        if (n != null) {
            final QuestionFragment fragment = this.fragment;
            if (n == 0) {
                fragment.binding.header.root.setVisibility(8);
            }
            else {
                // Negative values also take this branch and are passed unchanged to
                // formatDuration.
                fragment.binding.header.root.setVisibility(0);
                fragment.binding.header.titleText.setText(AppHelper.formatDuration(n));
            }
        }
    }
}
