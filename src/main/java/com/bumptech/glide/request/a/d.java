package com.bumptech.glide.request.a;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Shows a loaded resource in an ImageView, starting it when it is Animatable so lifecycle start
 * and stop can drive the animation.
 */
public abstract class d<Z> extends i<ImageView, Z> implements com.bumptech.glide.request.b.b.a {
    private Animatable b;

    public d(ImageView view) {
        super(view);
    }

    private void b(Z z) {
        a(z);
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
    public void a(Drawable drawable) {
        super.a(drawable);
        // Clearing the resource first drops any Animatable held from the last load before the
        // placeholder drawable is set.
        b((Z) null);
        e(drawable);
    }

    protected abstract void a(Z z);

    @Override
    public void a(Z z, com.bumptech.glide.request.b.b<? super Z> animation) {
        // When there is no transition, or it declines to run, the resource is set directly;
        // otherwise the transition has set the view and only the animation is started.
        if (animation == null || !animation.a(z, this)) {
            b(z);
        } else {
            c(z);
        }
    }

    @Override
    public void b(Drawable drawable) {
        super.b(drawable);
        b((Z) null);
        e(drawable);
    }

    @Override
    public void c() {
        // Nothing runs when the last resource was not Animatable.
        if (this.b != null) {
            this.b.start();
        }
    }

    @Override
    public void c(Drawable drawable) {
        super.c(drawable);
        b((Z) null);
        e(drawable);
    }

    @Override
    public void d() {
        if (this.b != null) {
            this.b.stop();
        }
    }

    public void e(Drawable drawable) {
        ((ImageView) this.a).setImageDrawable(drawable);
    }
}
