/*
 * Client-side screen that shows a storage terminal's contents as a 9×5 grid. The grid is filtered
 * by a search box and sorted either by name or by the entries' own order, and a side tab holds
 * compact and quick-stack buttons. Every grid lookup goes through view(), which maps a cell index
 * to an index in menu.state.entries() and rebuilds only when the state object, query or sort flag
 * changes. Clicks become menu button ids sent through handleInventoryButtonClick. `top` is a row
 * offset, clamped on each background pass.
 */
package com.renretra.stowage.client;

import com.renretra.stowage.Stowage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/** The storage-terminal GUI: a searchable, sortable view of every connected container. */
public final class TerminalScreen extends AbstractContainerScreen<Stowage.Menu> {
    /**
     * One 256×512 sheet holds everything: the main panel at the origin, the side tab at v=217, and
     * the thumb and sort-button sprites at u=194.
     */
    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("stowage", "textures/gui/storage_terminal.png");
    /**
     * Grid origin in menu-relative pixels; cells sit on an 18 px pitch and each holds a 16 px
     * item.
     */
    private static final int GRID_X = 8, GRID_Y = 18, COLS = 9, ROWS = 5;
    /**
     * The thumb can travel BAR_H - THUMB_H = 75 px along the track.
     */
    private static final int BAR_X = 174, BAR_H = 90, THUMB_H = 15;
    private static final int SORT_X = 148, SORT_Y = 110, SORT_W = 38, SORT_H = 12;
    private static final int TITLE = 0xFFC8FFF5, TEXT = 0xFFDCE6EE, DIM = 0xFF8FA3B5, BAD = 0xFFFF7A7A;
    // Side tab hanging off the menu's left edge, level with the first grid row.
    private static final int TAB_X = -63, TAB_Y = 16, TAB_W = 66, TAB_H = 112;
    /**
     * Being static, the choice survives closing and reopening the screen; view() compares it with
     * viewByName to notice a toggle.
     */
    private static boolean byName; // shared sort choice: by name, otherwise by count

    private EditBox search;
    private int top;                 // first visible row
    private boolean dragging;        // scrollbar thumb drag in progress
    private Stowage.State viewOf;    // state the cached view was built from
    private String viewQuery = "";
    private boolean viewByName;
    /**
     * Holds indices into state.entries(), not the entries, so visible cell i shows
     * entries().get(view.get(i)).
     */
    private List<Integer> view = List.of();

    public TerminalScreen(Stowage.Menu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 194, 217);
    }

    /** Exposes the search box. */
    public EditBox searchBox() { return search; }

    @Override
    protected void init() {
        // super.init() sets leftPos and topPos, which every bound below depends on.
        super.init();
        // init() re-runs on every resize; carry the typed query across instead of wiping the filter.
        String old = search == null ? "" : search.getValue();
        search = new EditBox(font, leftPos + 107, topPos + 6, 66, 9, Component.literal("Search"));
        search.setBordered(false);
        search.setMaxLength(40);
        search.setTextColor(TEXT);
        // Hint the namespace shorthand so it's discoverable.
        search.setHint(Component.literal("Search... @mod").withStyle(ChatFormatting.DARK_GRAY));
        // Restored after setMaxLength so the 40-character limit still applies.
        search.setValue(old);
        addRenderableWidget(search);

        // Buttons below the side tab.
        addRenderableWidget(Button.builder(Component.translatable("stowage.compact"),
                b -> press(menu.button(Stowage.Menu.COMPACT, 0)))
                .bounds(leftPos + TAB_X, topPos + TAB_Y + TAB_H + 2, 63, 16)
                .tooltip(Tooltip.create(Component.translatable("stowage.compact.tip")))
                .build());
        addRenderableWidget(Button.builder(Component.translatable("stowage.quickstack"),
                b -> press(menu.button(Stowage.Menu.QUICK_STACK, 0)))
                .bounds(leftPos + TAB_X, topPos + TAB_Y + TAB_H + 20, 63, 16)
                .tooltip(Tooltip.create(Component.translatable("stowage.quickstack.tip")))
                .build());
    }

    /** Item displayed at absolute mouse coords; null if not over a filled cell. */
    public ItemStack storedAt(double mouseX, double mouseY) {
        // cell() gives -1 off the grid and may give an index past the view's end for blank cells;
        // both yield null.
        int i = cell(mouseX, mouseY);
        return i >= 0 && i < view().size() ? menu.state.entries()
                .get(view().get(i)).item() : null;
    }

    /** Screen rect of the cell under the mouse. */
    public Rect2i cellAt(double mouseX, double mouseY) {
        int i = cell(mouseX, mouseY);
        // i includes scrolled rows, so subtracting top turns it back into a visible row: with
        // top=2 and i=20, column 2 and row 0 give x = leftPos+8+36.
        return new Rect2i(leftPos + GRID_X + i % COLS * 18, topPos + GRID_Y + (i / COLS - top) * 18, 16, 16);
    }

    private static String name(ItemStack stack) {
        // Locale.ROOT keeps lowercasing the same whatever the player's default locale is.
        return stack.getHoverName().getString().toLowerCase(Locale.ROOT);
    }

    /** Entry indices matching the search, in display order; rebuilt only when the state, query or sort changes. */
    private List<Integer> view() {
        Stowage.State state = menu.state;
        // Stripped so leading or trailing spaces change neither the cache key nor the match.
        String query = search.getValue().toLowerCase(Locale.ROOT).strip();
        // The state is compared by identity, so a rebuild happens only when menu.state points to a
        // different object.
        if (state != viewOf || !query.equals(viewQuery) || TerminalScreen.byName != viewByName) {
            List<Stowage.Entry> entries = state.entries();
            List<Integer> out = new ArrayList<>();
            for (int i = 0; i < entries.size(); i++) {
                // An empty query keeps every entry; otherwise Stowage.matches decides.
                if (query.isEmpty() || Stowage.matches(entries.get(i).item(), query)) out.add(i);
            }
            // Without the name sort, entries keep their order in state.entries(); List.sort is
            // stable, so equal names keep that order too.
            if (TerminalScreen.byName) {
                out.sort(Comparator.comparing(i -> name(entries.get(i).item())));
            }
            // Checked before viewQuery is updated; a sort toggle or state change keeps the scroll
            // position.
            if (!query.equals(viewQuery)) this.top = 0; // a new query starts at the top
            this.view = out;
            this.viewOf = state;
            this.viewQuery = query;
            this.viewByName = TerminalScreen.byName;
        }
        return view;
    }

    private int maxTop() {
        // Rows needed, rounded up, minus the visible rows: 50 entries need 6 rows, so maxTop is 1,
        // while 45 entries give 0.
        return Math.max(0, (view().size() + COLS - 1) / COLS - ROWS);
    }

    private int cell(double mouseX, double mouseY) {
        // The +1 counts the 1 px border left of and above each 16 px item as part of its cell, so
        // each 18 px band maps to exactly one cell.
        double x = mouseX - leftPos - GRID_X + 1;
        double y = mouseY - topPos - GRID_Y + 1;
        if (x < 0 || x >= COLS * 18 || y < 0 || y >= ROWS * 18) return -1;
        // Adding top makes the result an index into view, which can exceed its size over blank
        // cells.
        return (top + (int) (y / 18)) * COLS + (int) (x / 18);
    }

    private boolean overSort(double mouseX, double mouseY) {
        double x = mouseX - leftPos - SORT_X, y = mouseY - topPos - SORT_Y;
        return x >= 0 && x < SORT_W && y >= 0 && y < SORT_H;
    }

    /** k/M suffixes keep big counts on one line. */
    static String compact(long n) {
        // Examples: 1234 gives "1.2k", 56789 gives "56k" because integer division truncates, and
        // 2500000 gives "2.5M".
        if (n < 1000) return Long.toString(n);
        if (n < 10_000) return String.format(Locale.ROOT, "%.1fk", n / 1000.0);
        if (n < 1_000_000) return (n / 1000) + "k";
        if (n < 10_000_000) return String.format(Locale.ROOT, "%.1fM", n / 1_000_000.0);
        return (n / 1_000_000) + "M";
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.extractBackground(g, mouseX, mouseY, delta);
        g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 512);
        // Side tab; it hangs off the menu's left edge (negative x).
        g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos + TAB_X, topPos + TAB_Y, 0, 217, TAB_W, TAB_H, 256, 512);

        List<Integer> view = view();
        // Clamped every frame because the view may have shrunk since the last one.
        top = Math.max(0, Math.min(top, maxTop()));
        // No hover highlight while the scrollbar is being dragged.
        int hot = dragging ? -1 : cell(mouseX, mouseY);

        // Draws only the visible window, from top*COLS up to (top+ROWS)*COLS, capped at the view's
        // size.
        for (int i = top * COLS; i < Math.min(view.size(), (top + ROWS) * COLS); i++) {
            Stowage.Entry e = menu.state.entries().get(view.get(i));
            int x = leftPos + GRID_X + (i - top * COLS) % COLS * 18;
            int y = topPos + GRID_Y + (i - top * COLS) / COLS * 18;
            g.item(e.item(), x, y);
            g.itemDecorations(font, e.item(), x, y, ""); // empty text: the count is drawn below
            if (e.count() > 1) {
                // Half-size counts, right-aligned in the bottom corner
                String count = compact(e.count());
                g.pose().pushMatrix();
                // Moves to the cell's bottom-right corner before scaling, so the -width and -8
                // offsets stay inside the cell.
                g.pose().translate(x + 17, y + 17);
                g.pose().scale(0.5f, 0.5f);
                g.text(font, count, -font.width(count), -8, 0xFFFFFFFF, true);
                g.pose().popMatrix();
            }
        }

        if (hot >= 0) {
            int x = leftPos + GRID_X + hot % COLS * 18, y = topPos + GRID_Y + (hot / COLS - top) * 18;
            // Drawn over blank grid cells too, since hot only needs to be on the grid.
            g.fill(x, y, x + 16, y + 16, 0x50FFFFFF); // highlight the hovered slot
        }

        // The thumb offset is proportional to the scroll: with maxTop 4 and top 2 it is 75*2/4 =
        // 37 px.
        int thumb = maxTop() == 0 ? 0 : (BAR_H - THUMB_H) * top / maxTop();
        g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos + BAR_X, topPos + GRID_Y - 1 + thumb,
                194, maxTop() == 0 ? 39 : 24, 12, THUMB_H, 256, 512);
        g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos + SORT_X, topPos + SORT_Y,
                194, overSort(mouseX, mouseY) ? 12 : 0, SORT_W, SORT_H, 256, 512);
    }

    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        g.text(font, title, 8, 6, TITLE, false);
        // Title of the side tab.
        g.text(font, "Crafting", TAB_X + 6, TAB_Y + 5, TITLE, false);
        g.text(font, playerInventoryTitle, 16, imageHeight - 94, DIM, false);
        Stowage.State state = menu.state;
        // The button label names the current sort mode.
        g.centeredText(font, TerminalScreen.byName ? "Name" : "Count", SORT_X + SORT_W / 2, SORT_Y + 2, TEXT);

        // With no containers, the early return skips the capacity line and the empty-view
        // messages.
        if (state.containers() == 0) {
            g.text(font, "No storage connected", 8, SORT_Y + 2, BAD, false);
            g.centeredText(font, "Put chests, barrels or shulker", 89, GRID_Y + 32, TEXT);
            g.centeredText(font, "boxes against the terminal.", 89, GRID_Y + 43, TEXT);
            return;
        }
        String info = state.containers() + (state.containers() == 1 ? " container  " : " containers  ")
                + state.free() + "/" + state.slots() + " free";
        // If the full line would be wider than 134 px, the container count is dropped so the text
        // stays clear of the sort button at x=148.
        if (font.width(info) > 134) info = state.free() + "/" + state.slots() + " free"; // fit the corner
        // Turns red once no slot is free.
        g.text(font, info, 8, SORT_Y + 2, state.free() == 0 ? BAD : DIM, false);
        if (view().isEmpty()) {
            // Tells empty storage apart from a search that filters everything out.
            g.centeredText(font, state.entries().isEmpty() ? "Storage is empty" : "Nothing matches",
                    89, GRID_Y + 38, DIM);
        }
    }

    @Override
    protected void extractTooltip(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        super.extractTooltip(g, mouseX, mouseY);
        int hot = cell(mouseX, mouseY);
        // No tooltip while holding a stack, because a click there stores the stack instead.
        if (hot < 0 || hot >= view().size() || !menu.getCarried().isEmpty()) return;
        Stowage.Entry e = menu.state.entries().get(view().get(hot));
        List<Component> lines = new ArrayList<>(getTooltipFromItem(minecraft, e.item()));
        // %,d groups digits using the default locale, unlike compact(), which uses ROOT.
        lines.add(Component.literal("Stored: " + String.format("%,d", e.count())).withStyle(ChatFormatting.AQUA));
        g.setTooltipForNextFrame(font, lines, e.item().getTooltipImage(), mouseX, mouseY);
    }

    /** Absolute rect of the side tab, with a margin around it. */
    public Rect2i tab() {
        return new Rect2i(leftPos + TAB_X - 28, topPos + TAB_Y, 94, 150);
    }

    /** Clicks anywhere in the tab (buttons below it included) belong to the tab, not the world. */
    @Override
    protected boolean hasClickedOutside(double mouseX, double mouseY, int left, int top) {
        // The 150 px height covers the tab and both buttons below it, the lower one ending at
        // TAB_Y+TAB_H+36 = 148.
        double x = mouseX - left - TAB_X, y = mouseY - top - TAB_Y;
        // A click counts as outside only when it misses both the menu and the tab area.
        return super.hasClickedOutside(mouseX, mouseY, left, top)
                && !(x >= 0 && x < TAB_W && y >= 0 && y < 150);
    }

    private void press(int button) {
        // Sends the button id for this menu's containerId through the game mode.
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, button);
    }

    /** Maps a mouse y on the scrollbar to a row offset, with the thumb grabbed at its middle. */
    private void dragTo(double mouseY) {
        double travel = (BAR_H - THUMB_H);
        // The thumb's middle follows the cursor: a cursor 7.5 px below the track top gives t=0,
        // and one 7.5 px above its bottom gives t=1.
        double t = (mouseY - topPos - GRID_Y - THUMB_H / 2.0) / travel;
        // Rounds to the nearest row, so the thumb snaps to whole rows.
        top = (int) Math.round(Math.max(0, Math.min(1, t)) * maxTop());
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        boolean pickup = event.button() == 0; // left button
        boolean bulk = event.button() == 1;   // right button
        // Clicking anywhere outside the search box drops focus, so keys go back to the screen.
        if (!search.isMouseOver(event.x(), event.y())) {
            search.setFocused(false);
            setFocused(null);
        }
        double x = event.x() - leftPos, y = event.y() - topPos;
        if (pickup && overSort(event.x(), event.y())) {
            // The next view() call rebuilds because byName now differs from viewByName.
            TerminalScreen.byName = !TerminalScreen.byName;
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1));
            return true;
        }
        // The track can be grabbed only when there is something to scroll.
        if (pickup && x >= BAR_X && x < BAR_X + 12 && y >= GRID_Y - 1 && y < GRID_Y - 1 + BAR_H && maxTop() > 0) {
            dragging = true;
            dragTo(event.y());
            return true;
        }
        int hot = cell(event.x(), event.y());
        // hot >= 0 includes blank cells, so a carried stack can be stored by clicking any cell.
        if (hot >= 0 && (pickup || bulk)) {
            if (!menu.getCarried().isEmpty()) {
                // Holding a stack: hand it back to storage.
                press(menu.button(pickup ? Stowage.Menu.STORE : Stowage.Menu.STORE_ONE, 0));
            } else if (hot < view().size()) {
                // Take from the clicked entry; shift and the right button pick other modes.
                int mode = event.hasShiftDown() ? Stowage.Menu.TAKE_QUICK
                        : pickup ? Stowage.Menu.TAKE : Stowage.Menu.TAKE_HALF;
                // Passes the entry index, not the grid position, as the button's argument.
                press(menu.button(mode, view().get(hot)));
            }
            // Consumed even on a blank cell with nothing carried, so the click never reaches the
            // slots underneath.
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        // Only drags that started on the scrollbar are handled here.
        if (!dragging) return super.mouseDragged(event, dragX, dragY);
        dragTo(event.y());
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (dragging) {
            // Ends the drag and consumes the release so it isn't also treated as a click release.
            dragging = false;
            return true;
        }
        // Swallow releases over the grid; the press was already handled.
        return cell(event.x(), event.y()) >= 0 || super.mouseReleased(event);
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Moves exactly one row per wheel step whatever its magnitude, clamped to 0..maxTop.
        top = Math.max(0, Math.min(maxTop(), top - (int) Math.signum(scrollY)));
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.isEscape()) {
            // Escape always closes the container, even while the search box has focus.
            minecraft.player.closeContainer();
            return true;
        }
        // While typing, the search box takes the keys so they don't trigger keybinds.
        if (search.isFocused() && (search.keyPressed(event) || search.canConsumeInput())) return true;
        return super.keyPressed(event);
    }
}
