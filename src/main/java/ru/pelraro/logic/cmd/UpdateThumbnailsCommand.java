/*
 * Finds which thumbnails in a range need reloading by checking their files on the FILE_IO
 * executor. Indexes run from start inclusive to end exclusive, and an index is returned when its
 * file length is not above zero; for start 2 and end 5, indexes 2, 3 and 4 are checked.
 */
package ru.pelraro.logic.cmd;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.ThumbnailsRange;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.ThumbnailViewModel;
import ru.pelraro.utils.FileUtils;

public class UpdateThumbnailsCommand extends Command<ThumbnailsRange, List<Integer>> {
    public UpdateThumbnailsCommand(ThumbnailsRange param) {
        super(param);
    }

    private static boolean hasNonEmptyFile(ThumbnailViewModel thumbnail) {
        return FileUtils.getFileLength(thumbnail.getUri().getPath()) > 0L;
    }

    @Override
    protected List<Integer> onExecute(ExecutorSelector executorSelector) {
        List<Integer> needReload = new ArrayList<>();
        List<ThumbnailViewModel> thumbnails = getParams().getThumbnails();
        // An end beyond the thumbnails list makes get throw; a start not below end yields an empty
        // list.
        for (int i = getParams().getStart(); i < getParams().getEnd(); i++) {
            if (!hasNonEmptyFile(thumbnails.get(i))) {
                needReload.add(i);
            }
        }
        return needReload;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("FILE_IO");
    }
}
