/*
 * Finishes a drag: the drop goes to the view's drop target when one is set, and only then does the
 * drag end, which happens in every case.
 */
package com.sytadex.go.module.switcher;

class PendingDropTask implements Runnable {

    final DragAnimationListener session;

    PendingDropTask(DragAnimationListener pSession) {
        session = pSession;
    }

    @Override
    public void run() {
        if (session.dragView.dropTarget != null)
            session.dragView.dropTarget.onDrop(session.dragView.dragSource,
                    session.dragView.target);
        session.dragView.endDrag();
    }
}
