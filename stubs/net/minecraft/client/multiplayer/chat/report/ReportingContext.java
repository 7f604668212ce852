// Stand-in for Minecraft's ReportingContext: whether a report is drafted; a handled draft lets the action go on.
package net.minecraft.client.multiplayer.chat.report;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class ReportingContext {
    private boolean draftReport;

    public boolean hasDraftReport() {
        return draftReport;
    }

    public void setDraftReport(boolean draftReport) {
        this.draftReport = draftReport;
    }

    public void draftReportHandled(Minecraft minecraft, Screen screen, Runnable action, boolean quitting) {
        action.run();
    }
}
