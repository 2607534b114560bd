/*
 * Builds and draws a clock string from the current system time. It can add seconds, switch to
 * 12-hour time with AM/PM and drop the hour's leading zero. updateTime reads the time, formats the
 * main and suffix texts, measures each with its font and eases x toward targetPosition. draw
 * centres the texts on location using those measurements, so updateTime must run before draw for
 * the layout to match the text.
 */
package com.lanravo.livewallpaper.mysticnightpro;

import java.util.Calendar;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.lanravo.framework.DynamicGameObject;

public class ClockText extends DynamicGameObject {
    public final Vector2 position;
    public final Vector2 targetPosition;
    public float alpha = 1.0f;
    public Boolean showSeconds = false;
    public Boolean use24Hour = true;
    public Boolean noLeadingZero = false;
    Calendar calendar = Calendar.getInstance();
    String timeText = "";
    String suffixText = "";
    String ampmText = "";
    GlyphLayout timeBounds = new GlyphLayout();
    GlyphLayout suffixBounds = new GlyphLayout();
    int hour;
    int minute;
    int second;
    float red = 1;
    float green = 1;
    float blue = 1;

    public ClockText(float x, float y) {
        super(x, y, 0, 0);
        position = new Vector2(x, y);
        targetPosition = new Vector2(x, y);
    }

    public void updateTime(BitmapFont tahomaLargeFont, BitmapFont tahomaSmallFont) {
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Calendar.HOUR runs 0 to 11, so in 12-hour mode noon and midnight read 0 and are then
        // shown as 12.
        hour = use24Hour ? calendar.get(Calendar.HOUR_OF_DAY) : calendar.get(Calendar.HOUR);
        if (!use24Hour & hour == 0) {
            hour = 12;
        }
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        ampmText = calendar.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
        timeText = formatTime(hour, minute);
        suffixText = "";
        if (showSeconds) {
            // For example, at 9:05:07 PM in 12-hour mode with seconds on, timeText is "09:05" and
            // suffixText is " 07 PM". With noLeadingZero set, timeText becomes "9:05".
            suffixText += " " + twoDigits(second);
        }
        if (!use24Hour) {
            suffixText += " " + ampmText;
        }
        timeBounds.setText(tahomaLargeFont, timeText);
        suffixBounds.setText(tahomaSmallFont, suffixText);
        // Each call closes 3% of the horizontal gap to targetPosition, so a gap of 100 moves the
        // text by 3. y is not eased.
        location.x += ( targetPosition.x - location.x ) * 0.03f;
    }

    public void draw(SpriteBatch spriteBatch, BitmapFont tahomaLargeFont, BitmapFont tahomaSmallFont) {
        if (showSeconds || !use24Hour) {
            // if second is on or u12 is on, then use the small font
            tahomaLargeFont.setColor(red, green, blue, alpha);
            tahomaSmallFont.setColor(red, green, blue, alpha);
            // The time and suffix form one block centred on location.x. The time starts half of
            // both widths left of centre, and the suffix begins exactly where the time ends. The
            // suffix sits on location.y, while the time is raised by half its height.
            tahomaLargeFont.draw(spriteBatch, timeText, location.x - timeBounds.width / 2 - suffixBounds.width / 2, location.y + timeBounds.height / 2);
            tahomaSmallFont.draw(spriteBatch, suffixText, location.x + timeBounds.width / 2 - suffixBounds.width / 2, location.y);
        } else {
            tahomaLargeFont.setColor(red, green, blue, alpha);
            tahomaLargeFont.draw(spriteBatch, timeText, location.x - timeBounds.width / 2, location.y + timeBounds.height / 2);
        }
    }

    private String formatTime(int hour, int minute) {
        return noLeadingZero ? String.valueOf(hour) + ":" + twoDigits(minute) : twoDigits(hour) + ":" + twoDigits(minute);
    }

    /**
     * Pads a single digit with a leading zero: 7 becomes "07", and 12 stays "12".
     */
    private String twoDigits(int n) {
        String value = String.valueOf(n);
        return value.length() == 1 ? "0" + value : value;
    }
}
