/*
 * Keeps PtrUIHandlers in a singly linked list of nodes and itself implements PtrUIHandler, passing
 * each UI callback to every stored handler in the order they were added. create() returns a head
 * with an empty slot; addHandler fills that slot first, then appends new nodes at the tail.
 */
package com.evrilin.android.common.ui.view.ptr;

import com.evrilin.android.common.ui.view.ptr.indicator.PtrIndicator;

/**
 * 处理下拉刷新事件的处理链
 */

class PtrUIHandlerChain implements PtrUIHandler {

    private PtrUIHandler handler;       // 这个用来处理刷新事件。
    private PtrUIHandlerChain next;     // 用这个作为链表的下一个节点。

    private PtrUIHandlerChain() {
    }

    public static PtrUIHandlerChain create() {
        return new PtrUIHandlerChain();
    }

    /**
     * 添加下拉刷新事件的处理器（处理链）
     *
     * @param chain
     * @param handler
     */
    public static void addHandler(PtrUIHandlerChain chain, PtrUIHandler handler) {
        // A null chain or handler is ignored. Duplicates are found by reference, so adding A, B, A
        // leaves the chain as A then B. A separate object that is only equal by equals is added
        // again.
        if (handler == null || chain == null) {
            return;
        }
        if (chain.handler == null) {
            chain.handler = handler;
        } else {
            PtrUIHandlerChain header = chain;
            // The walk stops either at a node already holding this handler or at the tail, where a
            // new node is linked and the loop breaks.
            while (!header.containsHandler(handler)) {
                if (header.next == null) {
                    PtrUIHandlerChain newHeader = new PtrUIHandlerChain();
                    newHeader.handler = handler;
                    header.next = newHeader;
                    break;
                }
                header = header.next;
            }
        }
    }

    /**
     * 判断该节点是否就是这个下拉刷新事件的处理器。
     *
     * @param handler
     * @return
     */
    private boolean containsHandler(PtrUIHandler handler) {
        // Compares by identity, not by equals.
        return this.handler != null && this.handler == handler;
    }

    public boolean hasHandler() {
        return handler != null;
    }

    /**
     * 获取下拉刷新事件的处理器
     *
     * @return
     */
    private PtrUIHandler getHandler() {
        return handler;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        PtrUIHandlerChain cur = this;
        // The do-while always visits this node first, and a node without a handler is skipped
        // rather than ending the walk.
        do {
            PtrUIHandler handler = cur.getHandler();
            if (handler != null) {
                handler.onUIReset(frame);
            }
            cur = cur.next;
        } while (cur != null);
    }

    /**
     * 刷新准备时调用，仅在已有处理器时通知。
     *
     * @param frame
     */
    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        PtrUIHandlerChain cur = this;
        // Unlike the other callbacks, prepare is sent only when this node itself holds a handler,
        // so an empty head skips the whole chain.
        if (hasHandler()) {
            do {
                PtrUIHandler handler = cur.getHandler();
                if (handler != null) {
                    handler.onUIRefreshPrepare(frame);
                }
                cur = cur.next;
            } while (cur != null);
        }
    }

    /**
     * 刷新开始时的内容步骤
     * 当视图处于刷新状态时，文本可能需要改变（例如从“下拉刷新”到“加载...”）
     */
    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        PtrUIHandlerChain cur = this;
        do {
            PtrUIHandler handler = cur.getHandler();
            if (handler != null) {
                handler.onUIRefreshBegin(frame);
            }
            cur = cur.next;
        } while (cur != null);
    }

    /**
     * 刷新完成所调用的方法。
     *
     * @param frame
     */
    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        PtrUIHandlerChain cur = this;
        do {
            PtrUIHandler handler = cur.getHandler();
            if (handler != null) {
                handler.onUIRefreshComplete(frame);
            }
            cur = cur.next;
        } while (cur != null);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                   PtrIndicator ptrIndicator) {
        PtrUIHandlerChain cur = this;
        do {
            PtrUIHandler handler = cur.getHandler();
            if (handler != null) {
                handler.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
            }
            cur = cur.next;
        } while (cur != null);
    }

}
