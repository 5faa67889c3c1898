/*
 * Shows a list of string rows as a scrollable grid. Row 0 and column 0 are header cells, and every
 * other cell (r, c) shows execlList[r-1][c-1]. The panel gets the grid size from getRowCount and
 * getColumnCount and classifies each cell with getItemViewType. It then inflates a layout for that
 * class in onCreateViewHolder and fills the holder's single text view in onBindViewHolder.
 */
package com.zalmenia.bwprint.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmenia.bwprint.R;
import com.kelin.scrollablepanel.library.PanelAdapter;

import java.util.ArrayList;
import java.util.List;

public class ScrollablePanelAdapter extends PanelAdapter {
    /**
     * View type for the corner cell at (0,0), which shares the title layout with the row headers.
     */
    private static final int TITLE_TYPE = 4;
    private static final int LINE_TYPE = 0;
    private static final int LIST_TYPE = 1;
    private static final int ORDER_TYPE = 2;

    private List<List<String>> execlList = new ArrayList<>();

    /**
     * The list is kept by reference and must not be null, because getRowCount calls size() on it.
     */
    public ScrollablePanelAdapter(List<List<String>> execl) {
        execlList=execl;
    }

    @Override
    public int getRowCount() {
        // One extra row holds the column headers, so 3 data rows give 4 panel rows.
        return execlList.size() + 1;
    }

    @Override
    public int getColumnCount() {
        // The width comes from the first data row only, plus the row-header column. Rows of 4
        // cells give 5 columns, and an empty list still gives the single header column.
        return  execlList.isEmpty() ? 1 : execlList.get(0).size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int row, int column) {
        switch (getItemViewType(row, column)){
            case LINE_TYPE:
                setLineView(row, (TableViewHolder) holder);
                break;
            case LIST_TYPE:
                setListView(column, (TableViewHolder) holder);
                break;
            case ORDER_TYPE:
                setOrderView(row, column, (TableViewHolder) holder);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        switch (viewType) {
            case LINE_TYPE:
                // Every layout inflated here must contain a view with id tv_context, because
                // TableViewHolder looks it up and every bind writes to it.
                holder = new TableViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_itemtitle, parent, false));
                break;
            case LIST_TYPE:
                holder = new TableViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_itemline, parent, false));
                break;
            case ORDER_TYPE:
                holder = new TableViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_itemtext, parent, false));
                break;
            case TITLE_TYPE:
                holder = new TableViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_itemtitle, parent, false));
                break;
            default:
                holder = new TableViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_itemtext, parent, false));
                break;
        }
        return holder;
    }

    private static class TableViewHolder extends RecyclerView.ViewHolder {
        public TextView tvContext;

        public TableViewHolder(View itemView) {
            super(itemView);
            tvContext = itemView.findViewById(R.id.tv_context);
        }
    }

    private void setLineView(int row, TableViewHolder holder) {
        holder.tvContext.setText(row + "行");
    }

    private void setListView(int column, TableViewHolder holder) {
        holder.tvContext.setText(column + "列");
    }

    private void setOrderView(int row, int column, TableViewHolder holder) {
        // Subtracting 1 skips the header row and column. The size checks blank any cell past the
        // end of a row shorter than the first row, which set the column count. Example: cell
        // (2,3), where row 1 holds only 2 strings, shows empty.
        if(execlList.size()>row-1&&execlList.get(row-1).size()>column-1) {
            holder.tvContext.setText(execlList.get(row - 1).get(column-1));
        } else {
            holder.tvContext.setText("");
        }
    }

    @Override
    public int getItemViewType(int row, int column) {
        // The corner has to be tested first, or the column-0 and row-0 cases would claim it.
        if (column == 0 && row == 0) {
            return TITLE_TYPE;
        } else if (column == 0) {
            return LINE_TYPE;
        } else if (row == 0) {
            return LIST_TYPE;
        } else {
            return ORDER_TYPE;
        }
    }
}
