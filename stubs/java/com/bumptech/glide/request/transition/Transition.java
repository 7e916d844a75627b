// Stand-in for Glide 4: request.transition.Transition (no animation is run)
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
