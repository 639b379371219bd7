/*
 * Paints an image with a one-line caption over it: a title in 16-point bold and a subtitle in
 * 8-point bold, centered together on a fixed baseline at y = 385. The panel's preferred and
 * minimum size is the image size read once in the constructor.
 */
package com.jalvatia.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

public final class SplashPanel extends JPanel {
   private Image image;
   private String title;
   private String subtitle;
   private Dimension size;
   private Font titleFont;
   private Font subtitleFont;
   private int baselineY;

   public SplashPanel(Image image, String title, String subtitle) {
      this.titleFont = new Font("SansSerif", Font.BOLD, 16);
      this.subtitleFont = new Font("SansSerif", Font.BOLD, 8);
      this.baselineY = 385;
      this.image = image;
      this.title = title;
      this.subtitle = subtitle;
      // Read only here; Image reports -1 for a dimension not yet known, and this size is never
      // read again.
      this.size = new Dimension(image.getWidth(this), image.getHeight(this));
   }

   @Override
   public final void paintComponent(Graphics g) {
      Graphics2D g2d;
      (g2d = (Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      g2d.drawImage(this.image, 0, 0, this);
      g2d.setColor(Color.white);
      FontRenderContext frc = g2d.getFontRenderContext();
      Rectangle2D titleBounds = this.titleFont.getStringBounds(this.title, frc);
      Rectangle2D subtitleBounds = this.subtitleFont.getStringBounds(this.subtitle, frc);
      Rectangle2D spaceBounds = this.titleFont.getStringBounds("M", frc);
      // Title, a gap as wide as "M" in the title font, and subtitle are centered as one run: with
      // an image 400 wide and widths 120, 14 and 46, titleX = 200 - 90 = 110 and subtitleX = 110 +
      // 120 + 14 = 244.
      float width = (float)(titleBounds.getWidth() + subtitleBounds.getWidth() + spaceBounds.getWidth());
      float titleX;
      float subtitleX = (float)((titleX = this.image.getWidth(this) / 2 - width / 2.0F) + titleBounds.getWidth() + spaceBounds.getWidth());
      g2d.setFont(this.titleFont);
      g2d.drawString(this.title, titleX, this.baselineY);
      g2d.setFont(this.subtitleFont);
      g2d.drawString(this.subtitle, subtitleX, this.baselineY);
   }

   @Override
   public final Dimension getPreferredSize() {
      return this.size;
   }

   @Override
   public final Dimension getMinimumSize() {
      return this.size;
   }
}
