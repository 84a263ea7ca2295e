package app.launcher;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class CardAdapter extends RecyclerView.Adapter<CardViewHolder2> {
    private HashMap<CardViewHolder2, ? super CardModel> boundHolders = new HashMap();
    private CardDataSet dataSet;
    private ViewHolderManager factory;

    @Override
    public void onBindViewHolder(CardViewHolder2 cardViewHolder2, int i) {
        bindHolder(cardViewHolder2, i);
    }

    @Override
    public CardViewHolder2 onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onViewAttachedToWindow(CardViewHolder2 cardViewHolder2) {
        onHolderAttached(cardViewHolder2);
    }

    @Override
    public void onViewDetachedFromWindow(CardViewHolder2 cardViewHolder2) {
        onHolderDetached(cardViewHolder2);
    }

    @Override
    public void onViewRecycled(CardViewHolder2 cardViewHolder2) {
        onHolderRecycled(cardViewHolder2);
    }

    CardAdapter(CardDataSet dataSet, ViewHolderManager viewHolderManager) {
        this.dataSet = dataSet;
        this.factory = viewHolderManager;
    }

    public CardViewHolder2 createHolder(ViewGroup parent, int viewType) {
        return this.factory.createHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return this.factory.getItemViewType(this.dataSet.getCard(position));
    }

    public void bindHolder(CardViewHolder2 holder, int position) {
        CardModel card = this.dataSet.getCard(position);
        holder.bind(card, position);
        this.boundHolders.put(holder, card);
    }

    @Override
    public int getItemCount() {
        return this.dataSet.getTotalCount();
    }

    public void onHolderAttached(CardViewHolder2 cardViewHolder2) {
        cardViewHolder2.onViewShown(cardViewHolder2.itemView);
    }

    public void onHolderDetached(CardViewHolder2 cardViewHolder2) {
        cardViewHolder2.onViewDetachedFromWindow(cardViewHolder2.itemView);
    }

    public void onHolderRecycled(CardViewHolder2 holder) {
        super.onViewRecycled(holder);
        holder.onViewHidden(holder.itemView);
    }

    public Map<CardViewHolder2, ? super CardModel> getBoundHolders() {
        return this.boundHolders;
    }
}
