/*
 * Shows a round's result, then on a press animates a progress bar between two scores, shows the
 * brain level change and any achievement banners, and finally offers a button back to MainMenu2.
 * Two counters steer it: phase chooses what paint draws and what run does, and stage chooses which
 * soft button is shown and what advancePhase does. run queues itself through scheduleAfter and
 * takes one step per call through countdown, bar, level check and banners. Touches and keys act
 * through advancePhase, apart from two key codes that leave early in some phases.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ProgressScreen extends GameScreen implements Runnable {
    private int phase = 0;
    /**
     * The bar image holds four strips of equal width side by side, so strip n starts at x =
     * barWidth * n; strip 0 is drawn first at full width and strips 1 to 3 are drawn over it, cut
     * to a percentage.
     */
    private final int barWidth = Resource.bar.image.getWidth() / 4;
    private final int barHeight = Resource.bar.image.getHeight();
    /**
     * Set from getStoredScore and compared with targetValue as a score, not as a level;
     * currentValue stops moving when it reaches this value.
     */
    private final int originIndex;
    private final boolean rising;
    private final boolean home;
    private final int scoreLeft;
    
    private final int scoreRight;
    private final int targetIndex;
    /**
     * Its sign picks the sounds, the bar strips and the final title, and its value is what phase 2
     * adds to currentValue on each tick.
     */
    private final int direction;
    private final int targetValue;
    /**
     * Value the bar shows now; it is changed only in phase 2.
     */
    private int currentValue;
    /**
     * Level of currentValue, refreshed with every step, so percentOf always measures against the
     * bounds of the level the bar is in.
     */
    private int currentIndex;
    /**
     * Indices into GameTexts.achievementsTitles, one banner each; null or empty means no banners.
     */
    private final byte[] messageCodes;
    private int messageIndex = 0;
    /**
     * 1 shows the first soft button and makes advancePhase start the calculation, 2 shows the
     * closing button and makes it leave for MainMenu2, 0 shows none and makes presses do nothing.
     */
    private int stage = 1;
    /**
     * Ticks left in phase 1; it is also the clock that picks the machine animation frames there.
     */
    private int countdown = 100;
    /**
     * Empty, so phases that set no info lines of their own draw only the title.
     */
    private final String[] infoLines = new String[0];

    /**
     * One asset group returned by getAssets, listing the images, fonts and sounds this screen
     * draws or plays.
     */
    private static final Resource[][] buttonLayers = new Resource[][]{{Resource.bgBlue, Resource.bgBlueElements1, Resource.softKeyElements, Resource.machineAnimation, Resource.bar, Resource.brainSizeElements, Resource.orangeFont, Resource.whiteFont, Resource.badge, Resource.click, Resource.barLonger, Resource.barShorter, Resource.brainDecrease, Resource.brainIncrease, Resource.calculatingDecrease, Resource.calculatingIncrease, Resource.calculatingNeutral, Resource.gameOver}};

    public ProgressScreen(int targetValue, boolean rising, int scoreLeft, int scoreRight, byte[] messageCodes, boolean home) {
        this.originIndex = getStoredScore();
        this.targetValue = targetValue;
        // Level of the round's score; compared with currentIndex to tell when the bar is in the
        // target's level, and with storedScore to detect a level change.
        this.targetIndex = levelForScore(targetValue);
        this.rising = rising;
        this.scoreLeft = scoreLeft;
        this.scoreRight = scoreRight;
        // Example: originIndex 500 and targetValue 300 give 1, so phase 2 raises currentValue one
        // unit per tick from 300 to 500; equal values give 0 and the bar does not move.
        this.direction = targetValue < originIndex ? 1 : (targetValue > originIndex ? -1 : 0);
        this.messageCodes = messageCodes;
        this.home = home;
        // The animation starts at targetValue and walks toward originIndex, so the bar runs from
        // the score the round started with to the stored one.
        this.currentValue = targetValue;
        this.currentIndex = levelForScore(currentValue);
        Resource.gameOver.peer.play(true);
        sleep(1500);
    }

    protected final void start() {
        // Only draws phase 0; nothing is scheduled until a press reaches advancePhase.
        repaint();
    }

    protected final void paint(Graphics g) {
        g.drawImage(Resource.bgBlue.image, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(Resource.bgBlueElements1.image, 0, 0, Graphics.TOP | Graphics.LEFT);
        String title;
        String[] info = infoLines;
        int[] animRegionLeft, animRegionMid, animRegionRight;
        // phase picks the title, the info lines and the three machine frames; phases 2 and 3 also
        // draw the bar, and phases 4 and 5 fall to the default branch with the brain sizes.
        switch (phase) {
            case 0: {
                title = home ? GameTexts.machineTitles[1] : GameTexts.machineTitles[0];
                // When rising, the two scores are millisecond durations and the first text pair is
                // used if scoreLeft is smaller; otherwise they are plain numbers after text 4 and
                // the first pair is used if scoreLeft is larger. Ties take texts 2 and 3 in both
                // cases.
                if (rising) {
                    info = scoreLeft < scoreRight
                            ? new String[]{GameTexts.machineTexts[0], formatDuration(scoreLeft),
                                    GameTexts.machineTexts[1], formatDuration(scoreRight)}
                            : new String[]{GameTexts.machineTexts[2], formatDuration(scoreLeft),
                                    GameTexts.machineTexts[3], formatDuration(scoreRight)};
                } else {
                    info = scoreLeft > scoreRight
                            ? new String[]{GameTexts.machineTexts[0], GameTexts.machineTexts[4] + " " + scoreLeft,
                                    GameTexts.machineTexts[1], GameTexts.machineTexts[4] + " " + scoreRight}
                            : new String[]{GameTexts.machineTexts[2], GameTexts.machineTexts[4] + " " + scoreLeft,
                                    GameTexts.machineTexts[3], GameTexts.machineTexts[4] + " " + scoreRight};
                }
                animRegionLeft = GameConstants.machineAnimationFrames[5];
                animRegionMid = GameConstants.machineAnimationFrames[3];
                animRegionRight = GameConstants.machineAnimationFrames[0];
                break;
            }
            case 1:
                title = GameTexts.machineTitles[2];
                animRegionLeft = GameConstants.machineAnimationFrames[5];
                // While counting down, the middle frame alternates every 5 ticks and the right
                // frame cycles through three frames every 4 ticks; countdown 57 gives middle frame
                // 3 + 11 % 2 = 4 and right frame 14 % 3 = 2.
                animRegionMid = GameConstants.machineAnimationFrames[3 + (countdown / 5) % 2];
                animRegionRight = GameConstants.machineAnimationFrames[(countdown / 4) % 3];
                break;
            case 2:
            case 3: {
                title = "";
                animRegionLeft = GameConstants.machineAnimationFrames[5];
                animRegionMid = GameConstants.machineAnimationFrames[3];
                animRegionRight = GameConstants.machineAnimationFrames[0];
                // Strip 0 at full width, centred horizontally; every fill below starts at the same
                // x so they overlap it.
                g.drawRegion(Resource.bar.image, 0, 0, barWidth, barHeight, 0,
                        (GameConstants.screenWidth - barWidth) / 2, GameConstants.machineBarPosY,
                        Graphics.TOP | Graphics.LEFT);
                // Percent of currentValue within the current level, also the number printed under
                // the bar.
                int pct = percentOf(currentValue);
                if (direction > 0) {
                    // Bar growing: strip 1 is filled to the current value and strip 2 over it to
                    // the target's share, which has a width only while the bar is in the target's
                    // level and zero width elsewhere.
                    int targetPct = currentIndex == targetIndex ? percentOf(targetValue) : 0;
                    g.drawRegion(Resource.bar.image, barWidth, 0, (barWidth * pct) / 100, barHeight, 0,
                            (GameConstants.screenWidth - barWidth) / 2, GameConstants.machineBarPosY,
                            Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(Resource.bar.image, barWidth << 1, 0, barWidth * targetPct / 100, barHeight, 0,
                            (GameConstants.screenWidth - barWidth) / 2, GameConstants.machineBarPosY,
                            Graphics.TOP | Graphics.LEFT);
                } else if (direction < 0) {
                    // Bar shrinking: strip 3 is filled to the target's share, or fully in any
                    // other level, and strip 2 is drawn over it to the current value, so the part
                    // between them shows strip 3.
                    int targetPct = currentIndex == targetIndex ? percentOf(targetValue) : 100;
                    g.drawRegion(Resource.bar.image, barWidth * 3, 0, (barWidth * targetPct) / 100, barHeight, 0,
                            (GameConstants.screenWidth - barWidth) / 2, GameConstants.machineBarPosY,
                            Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(Resource.bar.image, barWidth << 1, 0, barWidth * pct / 100, barHeight, 0,
                            (GameConstants.screenWidth - barWidth) / 2, GameConstants.machineBarPosY,
                            Graphics.TOP | Graphics.LEFT);
                } else {
                    // No movement: currentValue equals targetValue here, so a single strip at the
                    // target's percent is enough.
                    int targetPct = percentOf(targetValue);
                    g.drawRegion(Resource.bar.image, barWidth << 1, 0, barWidth * targetPct / 100, barHeight, 0,
                            (GameConstants.screenWidth - barWidth) / 2, GameConstants.machineBarPosY,
                            Graphics.TOP | Graphics.LEFT);
                }
                Resource.whiteFont.menu.drawString(g, "" + pct + "%", GameConstants.screenWidth / 2,
                        GameConstants.machinePercentY, 2);
                // Small brain icons for the current level on the left and the next level on the
                // right, the right one at the mirrored x so both sit the same distance from the
                // edges; frame 8 + currentIndex + 1 must exist for the top level too.
                int[] size = GameConstants.brainSizeElementsFrames[8 + currentIndex];
                g.drawRegion(Resource.brainSizeElements.image, size[0], size[1], size[2], size[3], 0,
                        GameConstants.machineSmallBrainSizeX, GameConstants.machineSmallBrainSizeY,
                        Graphics.VCENTER | Graphics.HCENTER);
                size = GameConstants.brainSizeElementsFrames[8 + currentIndex + 1];
                g.drawRegion(Resource.brainSizeElements.image, size[0], size[1], size[2], size[3], 0,
                        GameConstants.screenWidth - GameConstants.machineSmallBrainSizeX,
                        GameConstants.machineSmallBrainSizeY,
                        Graphics.VCENTER | Graphics.HCENTER);
                break;
            }
            default:
                // Title 3 for direction 1, which also plays the increase sound, title 4 for any
                // other direction.
                title = GameTexts.machineTitles[direction == 1 ? 3 : 4];
                info = new String[]{GameTexts.machineTexts[9]};
                animRegionLeft = GameConstants.machineAnimationFrames[5];
                animRegionMid = GameConstants.machineAnimationFrames[3];
                animRegionRight = GameConstants.machineAnimationFrames[0];
                int[] sizeLeft = GameConstants.brainSizeElementsFrames[0];
                // Frame 0 on top and frame 1 + storedScore below it, machineBrainSizeDy lower, so
                // storedScore must stay within the frame table.
                int[] sizeRight = GameConstants.brainSizeElementsFrames[1 + storedScore];
                g.drawRegion(Resource.brainSizeElements.image, sizeLeft[0], sizeLeft[1], sizeLeft[2],
                        sizeLeft[3], 0, GameConstants.screenWidth / 2, GameConstants.machineBrainSizeY,
                        Graphics.TOP | Graphics.HCENTER);
                g.drawRegion(Resource.brainSizeElements.image, sizeRight[0], sizeRight[1], sizeRight[2],
                        sizeRight[3], 0, GameConstants.screenWidth / 2,
                        GameConstants.machineBrainSizeY + GameConstants.machineBrainSizeDy,
                        Graphics.TOP | Graphics.HCENTER);
                break;
        }
        // Stage 1 draws button icon 2 and stage 2 icon 1, both centred in the second soft key
        // rectangle; stage 0 draws none.
        switch (stage) {
            case 1:
                drawButton(g, GameConstants.softKeys[1][0] + GameConstants.softKeys[1][2] / 2,
                        GameConstants.softKeys[1][1] + GameConstants.softKeys[1][3] / 2,
                        2, 0, softKeysDisabled);
                break;
            case 2:
                drawButton(g, GameConstants.softKeys[1][0] + GameConstants.softKeys[1][2] / 2,
                        GameConstants.softKeys[1][1] + GameConstants.softKeys[1][3] / 2,
                        1, 0, softKeysDisabled);
                break;
        }
        // Each frame array holds source x, y, width and height, then the centre point where it is
        // drawn.
        g.drawRegion(Resource.machineAnimation.image, animRegionLeft[0], animRegionLeft[1], animRegionLeft[2],
                animRegionLeft[3], 0, animRegionLeft[4], animRegionLeft[5], Graphics.VCENTER | Graphics.HCENTER);
        g.drawRegion(Resource.machineAnimation.image, animRegionMid[0], animRegionMid[1], animRegionMid[2],
                animRegionMid[3], 0, animRegionMid[4], animRegionMid[5], Graphics.VCENTER | Graphics.HCENTER);
        g.drawRegion(Resource.machineAnimation.image, animRegionRight[0], animRegionRight[1], animRegionRight[2],
                animRegionRight[3], 0, animRegionRight[4], animRegionRight[5], Graphics.VCENTER | Graphics.HCENTER);
        Resource.whiteFont.menu.drawString(g, title, GameConstants.screenWidth / 2, GameConstants.machineTextY0, 2);
        // Info lines alternate orange for even and white for odd indices, one machineDy apart
        // below machineTextY1, so in phase 0 each text reads above its value.
        for (int i = 0; i < info.length; i++) {
            Menu font = i % 2 == 0 ? Resource.orangeFont.menu : Resource.whiteFont.menu;
            font.drawString(g, info[i], GameConstants.screenWidth / 2, GameConstants.machineTextY1 + i * GameConstants.machineDy,
                    2);
        }
    }

    /**
     * Each call does one step of the current phase and usually queues itself again; there is no
     * case for phases 0 and 4, which wait for input instead.
     */
    public final void run() {
        switch (phase) {
            case 1: {
                // countdown starts at 100 and is never reset, so phase 1 lasts 100 calls; the bar
                // sound then matches the direction, and direction 0 plays none.
                if (--countdown <= 0) {
                    phase = 2;
                    if (direction > 0) {
                        Resource.barLonger.peer.play(true);
                    } else if (direction < 0) {
                        Resource.barShorter.peer.play(true);
                    }
                }
                repaint();
                scheduleAfter(this, 0L);
                break;
            }
            case 2:
                // Moving one unit per call, currentValue always lands exactly on originIndex; with
                // direction 0 they are already equal and phase 3 follows at once.
                if (currentValue != originIndex) {
                    currentValue += direction;
                    currentIndex = levelForScore(currentValue);
                    repaint();
                    scheduleAfter(this, 0L);
                } else {
                    phase = 3;
                    repaint();
                    // The finished bar stays up for 1500 ms before the level check.
                    scheduleAfter(this, 1500L);
                }
                break;
            case 3:
                // A level change, where storedScore differs from targetIndex, plays the increase
                // or decrease sound and shows the level screen, with banners after 3000 ms if
                // there are any. Without a change, banners follow after 1500 ms. With no banners
                // the closing button is enabled right away and run stops queuing.
                if (storedScore != targetIndex) {
                    phase = 4;
                    if (direction > 0) {
                        Resource.brainIncrease.peer.play(true);
                    } else {
                        Resource.brainDecrease.peer.play(true);
                    }
                    if (messageCodes == null || messageCodes.length == 0) {
                        stage = 2;
                        repaint();
                    } else {
                        repaint();
                        phase = 5;
                        scheduleAfter(this, 3000L);
                    }
                } else if (messageCodes == null || messageCodes.length == 0) {
                    stage = 2;
                    repaint();
                } else {
                    phase = 5;
                    scheduleAfter(this, 1500L);
                }
                break;
            case 5: {
                Resource.click.peer.play(true);
                // Banners are drawn straight onto the screen's graphics and flushed, not through
                // paint; each one is drawn over the previous one in the top strip of height
                // machineAchievementsHeight.
                Graphics g = getGraphics();
                // The strip colour depends on PersistentStore.edition; a dark green line closes it
                // off below.
                g.setColor(PersistentStore.edition == 2 ? 0x9B81B5 : 0x00FF00);
                g.fillRect(0, 0, GameConstants.screenWidth, GameConstants.machineAchievementsHeight);
                g.setColor(0x008800);
                g.drawLine(0, GameConstants.machineAchievementsHeight, GameConstants.screenWidth, GameConstants.machineAchievementsHeight);
                // The two leading spaces keep a gap between badge and text.
                String achievementText = "  " + GameTexts.achievementsTitles[messageCodes[messageIndex]];
                int textWidth = Resource.whiteFont.menu.stringWidth(achievementText);
                int iconX = GameConstants.badgeFrames[1][2];
                // Badge and text are centred as one block: with screen width 240, a badge 20 wide
                // and text 100 wide, the badge starts at x 60 and the text at 80.
                int totalX = (GameConstants.screenWidth - (iconX + textWidth)) / 2;
                g.drawRegion(Resource.badge.image, GameConstants.badgeFrames[1][0], GameConstants.badgeFrames[1][1],
                        GameConstants.badgeFrames[1][2], GameConstants.badgeFrames[1][3], 0,
                        totalX, GameConstants.machineAchievementsHeight / 2,
                        Graphics.VCENTER | Graphics.LEFT);
                totalX += GameConstants.badgeFrames[1][2];
                Resource.whiteFont.menu.drawString(g, achievementText, totalX,
                        GameConstants.machineAchievementsHeight / 2 - Resource.whiteFont.menu.getHeight() / 2,
                        0);
                // After the last banner the closing button is drawn and stage 2 enables it;
                // otherwise the next banner follows in 2000 ms.
                if (++messageIndex == messageCodes.length) {
                    stage = 2;
                    drawButton(g, GameConstants.softKeys[1][0] + GameConstants.softKeys[1][2] / 2,
                            GameConstants.softKeys[1][1] + GameConstants.softKeys[1][3] / 2,
                            1, 0, softKeysDisabled);
                } else {
                    scheduleAfter(this, 2000L);
                }
                flush();
                break;
            }
        }
    }

    protected final Resource[][] getAssets() {
        return buttonLayers;
    }

    protected final void onPointer(int touchX, int touchY) {
        // Only touches inside the second soft key rectangle count.
        if (Utils.isInsideRect(touchX, touchY, GameConstants.softKeys[1])) {
            advancePhase();
        }
    }

    protected final void onKey(int key) {
        // Without a pointer the right soft key advances, and so does FIRE when soft keys are
        // disabled.
        if (!hasPointer() && (isRightSoftKey(key) || (softKeysDisabled && toGameAction(key) == Canvas.FIRE))) {
            advancePhase();
        }
        // Key codes 82 and 4 leave for MenuScreen and MainMenu2 respectively, only with a pointer
        // or disabled soft keys, and only in phase 0, phase 4, or phase 3 when the level did not
        // change.
        if ((hasPointer() || softKeysDisabled) && (key == 82 || key == 4)
                && (phase == 0 || phase == 4 || (storedScore == targetIndex && phase == 3))) {
            setScreen(key == 82 ? new MenuScreen() : new MainMenu2());
        }
    }

    private void advancePhase() {
        switch (stage) {
            case 1:
                // stage drops to 0 at once, so further presses during the calculation are ignored
                // until run sets stage 2.
                stage = 0;
                drawButton(getGraphics(), GameConstants.softKeys[1][0] + GameConstants.softKeys[1][2] / 2,
                        GameConstants.softKeys[1][1] + GameConstants.softKeys[1][3] / 2,
                        2, 0, true);
                flushWithClick(false);
                // The calculation sound follows the direction; the first run comes 100 ms later.
                phase = 1;
                if (direction > 0) {
                    Resource.calculatingIncrease.peer.play(true);
                } else if (direction < 0) {
                    Resource.calculatingDecrease.peer.play(true);
                } else {
                    Resource.calculatingNeutral.peer.play(true);
                }
                scheduleAfter(this, 100L);
                break;
            case 2:
                drawButton(getGraphics(), GameConstants.softKeys[1][0] + GameConstants.softKeys[1][2] / 2,
                        GameConstants.softKeys[1][1] + GameConstants.softKeys[1][3] / 2,
                        1, 0, true);
                flushWithClick(true);
                setScreen(new MainMenu2());
                break;
        }
    }

    private int percentOf(int value) {
        // Percent of value between the lower and upper bounds of level currentIndex, so
        // currentIndex must be at least 1. Example: bounds 100 and 300 with value 250 give 150 *
        // 100 / 200 = 75. Integer division rounds down, and a value outside the level gives a
        // result below 0 or above 100.
        return ((value - GameConstants.brainSizeSteps[currentIndex - 1]) * 100)
                / (GameConstants.brainSizeSteps[currentIndex] - GameConstants.brainSizeSteps[currentIndex - 1]);
    }

    private static String formatDuration(int ms) {
        // Example: 125000 ms gives 125 s, so minutes 2 and seconds 5, built as "2 " + text 5 + ",
        // 5 " + text 7. Under a minute only the seconds part is built; texts 6 and 8 are the forms
        // used for exactly one.
        int totalSeconds = ms / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60;
        String result = minutes == 0 ? "" :
                (minutes == 1 ? "1 " + GameTexts.machineTexts[6] : "" + minutes + ' ' + GameTexts.machineTexts[5]) + ", ";
        result = result + "" + seconds + ' ' + (seconds == 1 ? GameTexts.machineTexts[8] : GameTexts.machineTexts[7]);
        return result;
    }
}
