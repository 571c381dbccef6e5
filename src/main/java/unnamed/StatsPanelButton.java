/*
 * Info panel entry for one unit: paint draws the unit and an optional health bar centred at the
 * top, then a column of text lines placed one fixed gap apart, some shown only when their values
 * are positive.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.Launcher;

final class StatsPanelButton extends ActionTarget {
    private final Entity unit;
    private final Creature icon;
    private final TextLine bar;

    StatsPanelButton(Entity unit, Creature icon, TextLine bar) {
        super(null, null);
        this.unit = unit;
        this.icon = icon;
        this.bar = bar;
    }

    public final void paint(Graphics g, int x, int y) {
        unit.draw(g, PagedListScreen.gridWidth / 2, 37 * Metrics.scale, true);
        if (icon != null) {
            icon.drawHealthBar(g, PagedListScreen.gridWidth / 2 + 15 * Metrics.scale, 37 * Metrics.scale, unit.healthPercent);
        }
        int lineY = 40 * Metrics.scale;
        int lineGap = 15 * Metrics.scale;
        // The cast means the unit must be a Mover; this label line is always drawn at the first
        // line position.
        Launcher.textRenderer.drawText(g, Icons.unitLabelPrefix + ((Mover) unit).label, 0, lineY, 0);

        // The player's own units show the global attack and defense bonus; other units show their
        // own base bonus, leaving out a zero percent.
        if (unit.ownerId == GameMidlet.player.playerId) {
            if (GameMidlet.playerBonus.attackBonus > 0 || GameMidlet.playerBonus.defenseBonus > 0) {
                Launcher.textRenderer.drawText(g, Icons.bonusLabels[0] + GameMidlet.playerBonus.attackBonus + " + " + GameMidlet.playerBonus.defenseBonus + "%", 0, lineY += lineGap, 0);
            }
        } else if (unit.baseBonus > 0 || unit.bonusPercent > 0) {
            Launcher.textRenderer.drawText(g, Icons.bonusLabels[0] + unit.baseBonus + " + " + (unit.bonusPercent > 0 ? unit.bonusPercent + "%" : ""), 0, lineY += lineGap, 0);
        }
        if (unit.primary > 0 || unit.primaryBonus > 0) {
            Launcher.textRenderer.drawText(g, Icons.bonusLabels[1] + unit.primary + " + " + (unit.primaryBonus > 0 ? unit.primaryBonus + "%" : ""), 0, lineY += lineGap, 0);
        }

        // Text wider than 125 scaled units scrolls: the bar advances its scroll, and a
        // non-negative scroll shifts the text left by that amount.
        int shift = 0;
        if (bar.width > 125 * Metrics.scale) {
            bar.advanceScroll(100 * Metrics.scale);
            if (bar.scroll >= 0) {
                shift = bar.scroll;
            }
        }
        Launcher.textRenderer.drawText(g, bar.text, -shift, lineY += lineGap, 0);

        if (GameController.showStats) {
            Launcher.textRenderer.drawText(g, Icons.countLabel + unit.stats[3] + Icons.countSuffix(), 0, lineY += lineGap, 0);
        }
    }
}
