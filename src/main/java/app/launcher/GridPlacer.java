/*
 * Finds free home-screen cells for items that ShortcutAllocations creates. An occupancy grid is
 * built for each screen id from the BadgeNode list, counting only nodes whose container is -100.
 * findFreeCell then looks for a 1x1 span in a screen's grid. When a screen is full and the request
 * is not fixed, the search moves to the next id in itemKeys, and a freshly generated screen id is
 * appended when the list runs out. newRequest queues requests that placeUpdatedItems handles in
 * order, while placeRequest handles a single request on its own.
 */
package app.launcher;

import android.content.Context;
import android.util.LongSparseArray;

import java.util.Arrays;
import java.util.List;

public class GridPlacer {

    /**
     * Places every enabled request once; a preference flag marks a request as handled.
     */
    public void placeUpdatedItems(Context context, List<BadgeNode> source, List<Long> itemKeys, 
            List<BadgeNode> updates, List<Long> updateKeys) {
        
        final AppEnvironment app = AppEnvironment.getInstance();
        final DeviceProfile profile = app.getDeviceProfile();
        
        final int columns = profile.columns;
        final int rows = profile.rows;
        
        // Requests are visited in the order newRequest added them.
        PlacementRequest[] searchPlacements = this.items;
        
        final Context c = context;
        
        LongSparseArray<boolean[]> allocationSet = null;
       
        for (PlacementRequest pr : searchPlacements) {
            if (ShortcutAllocations.isAllocationEnabled(pr.itemId)) {

                WidgetItem w = ShortcutAllocations.createAllocation(c, pr.itemId);
                
                if (w != null && w instanceof BadgeComponentItem) {
                    final String preId = String.format("sp_key_update_layout_item_%s", pr.itemId);
                    // The flag is set before any cell is sought, so a request that finds no free
                    // cell is not tried again on later calls.
                    if (!PreferenceUtils.getBoolean(c, "l_core_sp", preId, false)) {
                        PreferenceUtils.putBoolean(c, "l_core_sp", preId, true);
                        
                        // The preferred index is clamped into itemKeys. With three screens, -2
                        // becomes 0 and 5 becomes 2.
                        if (pr.index < 0) {
                            pr.index = 0;
                        }
                        else if (pr.index > itemKeys.size() - 1) {
                            pr.index = itemKeys.size() - 1;
                        }
                        // Occupancy is built once per call and shared by every request, so cells
                        // taken by earlier requests in this call stay taken.
                        if (allocationSet == null) {
                            allocationSet = buildOccupancy(source, columns, rows);
                        }
                        int ii = pr.index;
                        long screenId = 1;
                        int[] seek = null;
                        while (seek == null) {
                            screenId = itemKeys.get(ii);
                            
                            boolean[] grid2 = allocationSet.get(screenId);
                            if (grid2 == null) {
                                grid2 = new boolean[columns * rows];
                                allocationSet.put(screenId, grid2);
                            }
                            seek = findFreeCell(grid2, columns, rows, 1, 1);
                            // A fixed request tries only the screen at its clamped index and gives
                            // up when that screen is full.
                            if (pr.fixed || seek != null) {
                                break;
                            }
                            ii++;
                            // The new id is added to both lists. Its grid is created empty on the
                            // next pass, so a cell is found there and the loop ends.
                            if (ii >= itemKeys.size()) {
                                // create a new screen
                                long newId = AppEnvironment.getIdGenerator().newId();
                                itemKeys.add(newId);
                                updateKeys.add(newId);
                            }                            
                        }

                        if (seek != null) {
                            w.container = -100L;
                            w.screen = screenId;
                            w.cellX = seek[1];
                            w.cellY = seek[0];
                            // Marking the cell stops a later request in this loop from choosing
                            // it.
                            allocationSet.get(screenId)[seek[0] * rows + seek[1]] = true;
                            w.modified = AppEnvironment.getIdGenerator().getTimestamp();
                            // Only items that received a cell are added to updates.
                            updates.add(w);
                        }
                    }
                }
            }
        }
        
    }
    
    /** Makes a request and keeps it for placeUpdatedItems. */
    public GridPlacer.PlacementRequest newRequest(int itemId, int index, boolean fixed) {
        PlacementRequest pr = new PlacementRequest(itemId, index, fixed);
        // The array is copied one slot larger on each call, which keeps requests in insertion
        // order.
        items = Arrays.copyOf(items, items.length + 1);
        items[items.length - 1] = pr;
        return pr;
    }
    
    public WidgetItem placeRequest(Context context, List<BadgeNode> source, List<Long> itemKeys, List<Long> itemsCreated, 
            PlacementRequest pr) {
        final AppEnvironment app = AppEnvironment.getInstance();
        final DeviceProfile profile = app.getDeviceProfile();
        
        final int columns = profile.columns;
        final int rows = profile.rows;
        
        final Context c = context;
        int[] seek = null;
        if (ShortcutAllocations.isAllocationEnabled(pr.itemId)) {
            WidgetItem w = ShortcutAllocations.createAllocation(c, pr.itemId);
            if (w != null && w instanceof BadgeComponentItem) {
                
                if (pr.index < 0) {
                    pr.index = 0;
                }
                else if (pr.index > itemKeys.size() - 1) {
                    pr.index = itemKeys.size() - 1;
                }
                // Occupancy is rebuilt on every call and the chosen cell is not recorded in it.
                // Separate calls therefore see each other's placements only through source.
                LongSparseArray<boolean[]> allocationSet = buildOccupancy(source, columns, rows);
                int ii = pr.index;
                long screenId = 1;
                while (seek == null) {
                    screenId = itemKeys.get(ii);
                    boolean[] grid2 = allocationSet.get(screenId);
                    if (grid2 == null) {
                        grid2 = new boolean[columns * rows];
                        allocationSet.put(screenId, grid2);
                    }
                    seek = findFreeCell(grid2, columns, rows, 1, 1);
                    if (pr.fixed || seek != null) {
                        break;
                    }
                    ii++;
                    if (ii >= itemKeys.size()) {
                        // create a new screen
                        long newId = AppEnvironment.getIdGenerator().newId();
                        itemKeys.add(newId);
                        itemsCreated.add(newId);
                    }                            
                }
                if (seek != null) {
                    w.container = -100L;
                    w.screen = screenId;
                    w.cellX = seek[1];
                    w.cellY = seek[0];
                    w.modified = AppEnvironment.getIdGenerator().getTimestamp();
                }
                // The item is returned even when a fixed request found no cell. Its position
                // fields are then left as createAllocation set them.
                return w;
            }
        
        }
        // Reached when allocation is disabled for the id, or when the created item is not a
        // BadgeComponentItem.
        return null;
    }
    
    /**
     * Scans the grid from the start when its last cell is free, from the end otherwise.
     * Returns { cellY, cellX } of the first free span, or null.
     */
    private int[] findFreeCell(boolean[] targets, int columns, int rows, int spanX, int spanY) {
        
        boolean isReverse = targets[targets.length - 1];
        int start = (isReverse) ? targets.length - 1 : 0;
        int end = (isReverse) ? -1 : targets.length;
        
        for (int ii = start; (isReverse) ? ii >= end : ii < end; ii += ((isReverse) ? -1 : 1)) {
            
            // Each index is split by rows: with rows 4, index 6 gives cellY 1 and cellX 2.
            int cellY = ii / rows;
            int cellX = ii % rows;

            // bounds check
            if (!(cellY + spanX <= columns && cellX + spanY <= rows)) {
                continue;
            }
            
            boolean[] target = targets;

            // find free cells; each pass checks the row of the start cell
            boolean clear = true;
            LOOP:
            for (int cx = cellY; cx < cellY + spanX; cx++) {
                for (int cy = cellX; cy < cellX + spanY; cy++) {
                    if (target[cellY * rows + cy]) {
                        clear = false;
                        break LOOP;
                    }
                }
            }

            if (clear) {
                return new int[] { cellY, cellX };
            } 
            
        }

        return null;
    }
    
    /**
     * Builds one grid per screen id, each of length rows*columns, from nodes in container -100.
     * The loop limits clip any cells that fall outside the grid.
     */
    private LongSparseArray<boolean[]> buildOccupancy(List<BadgeNode> source, int columns, int rows) {
        LongSparseArray<boolean[]> grid = new LongSparseArray<boolean[]>();
        
        for (BadgeNode node: source) {
            if (-100 != node.container) {
                continue;
            }
            boolean[] g = grid.get(node.screen);
            if (g == null) {
                g = new boolean[rows*columns];
                grid.put(node.screen, g);
            }
            // apply to matrix
            for (int x = node.cellX; x < node.cellX + node.spanX && x < rows; x++) {
                for (int y = node.cellY; y < node.cellY + node.spanY && y < columns; y++) {
                    // With rows 4, a node at cellX 1 and cellY 2 spanning two cells in x marks
                    // indices 9 and 10.
                    g[rows *y + x] = true;
                }
            }
        }

        return grid;
    }
    
    /**
     * itemId selects the allocation, index is the preferred position in itemKeys and is clamped in
     * place, and fixed keeps the search on that one screen.
     */
    public static class PlacementRequest {
        
        int itemId;
        int index;
        boolean fixed;
        
        
        PlacementRequest(int itemId, int index, boolean fixed) {
            this.itemId = itemId;
            this.index = index;
            this.fixed = fixed;
        }
        
    }
    
    /**
     * The pending requests. The array starts empty and only grows.
     */
    private PlacementRequest[] items = { };
    
}
