// Stand-in for vanniktech emoji-one 0.6.0's com.vanniktech.emoji.one.EmojiOneProvider (not served):
// the EmojiOne set, made of the categories the app carries (travel and places).
package com.vanniktech.emoji.one;

import androidx.annotation.NonNull;

import com.vanniktech.emoji.EmojiProvider;
import com.vanniktech.emoji.emoji.EmojiCategory;
import com.vanniktech.emoji.one.category.TravelAndPlacesCategory;

public final class EmojiOneProvider implements EmojiProvider {
    @Override @NonNull public EmojiCategory[] getCategories() {
        return new EmojiCategory[]{new TravelAndPlacesCategory()};
    }
}
