package com.bumptech.glide.request.a;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows a loaded resource in an ImageView, starting it when it is Animatable so lifecycle start
 * and stop can drive the animation.
 */
public abstract class d<Z> extends ViewTarget<ImageView, Z> implements Transition.ViewAdapter {
    private Animatable b;

    public d(ImageView view) {
        super(view);
    }

    private void b(Z z) {
        setResource(z);
        c(z);
    }

    // Keeps an animated resource running and remembers it for start/stop
    private void c(Z z) {
        if (z instanceof Animatable) {
            this.b = (Animatable) z;
            this.b.start();
            return;
        }
        this.b = null;
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);
        // Clearing the resource first drops any Animatable held from the last load before the
        // placeholder drawable is set.
        b((Z) null);
        setDrawable(drawable);
    }

    protected abstract void setResource(Z z);

    @Override
    public void onResourceReady(Z z, Transition<? super Z> animation) {
        // When there is no transition, or it declines to run, the resource is set directly;
        // otherwise the transition has set the view and only the animation is started.
        if (animation == null || !animation.transition(z, this)) {
            b(z);
        } else {
            c(z);
        }
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        b((Z) null);
        setDrawable(drawable);
    }

    @Override
    public void onStart() {
        // Nothing runs when the last resource was not Animatable.
        if (this.b != null) {
            this.b.start();
        }
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
        super.onLoadCleared(drawable);
        b((Z) null);
        setDrawable(drawable);
    }

    @Override
    public void onStop() {
        if (this.b != null) {
            this.b.stop();
        }
    }

    public void setDrawable(Drawable drawable) {
        ((ImageView) this.view).setImageDrawable(drawable);
    }
}
