/*
 * Zips a list of input files into a given output file on the FILE_IO executor and reports the
 * outcome as a CommandStatus. DumpWriter builds the archive, then the DirectoryRepository located
 * from the context is handed the archive's path. Success wraps the zip File in CommandStatus.OK,
 * and an IOException from these steps becomes CommandStatus.ERROR carrying the exception, so
 * callers inspect the status instead of catching.
 */
package ru.pelraro.data.cmd.fs;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.DumpWriter;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public class MakeZipArchiveCommand extends Command<MakeZipArchiveCommand.Params, CommandStatus<?>> {
    private static final Log log = Log.getLog(MakeZipArchiveCommand.class.getSimpleName());

    private final Context context;
    private final DumpWriter dumpWriter;

    public MakeZipArchiveCommand(Context context, Params params) {
        super(params);
        this.context = context;
        // Each command owns its own DumpWriter instance.
        dumpWriter = new DumpWriter();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("FILE_IO");
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector executorSelector) {
        CommandStatus<?> commandStatus;
        log.i("Started execution of MakeZipArchiveCommand in " + Thread.currentThread().getName());
        try {
            File zipFile = dumpWriter.createZipArchive(Params.getOutput(getParams()), Params.getInputs(getParams()));
            log.i("Zip archive created...");
            // Only IOException is turned into ERROR; any other exception from these calls
            // propagates out of onExecute.
            DirectoryRepository directoryRepository = Locator.from(context).locate(DirectoryRepository.class);
            log.i("Directory repository found...");
            directoryRepository.clearDirectory(zipFile.getPath());
            log.i("Marked file public...");
            commandStatus = new CommandStatus.OK<>(zipFile);
        } catch (IOException e) {
            log.e("Exception during debug info collection", e);
            commandStatus = new CommandStatus.ERROR<>(e);
        }
        return commandStatus;
    }

    /**
     * Immutable pair of the archive target and the files to put in it. The package-private static
     * getters let the command read the fields without public accessors.
     */
    public static final class Params {

        private final File output;
        private final List<DumpWriter.ZippableFile> inputs;

        /**
         * Argument order is inputs first, then output, the reverse of the field order.
         */
        public Params(List<DumpWriter.ZippableFile> inputs, File output) {
            this.output = output;
            this.inputs = inputs;
        }

        static List<DumpWriter.ZippableFile> getInputs(MakeZipArchiveCommand.Params params) {
            return params.inputs;
        }

        static File getOutput(MakeZipArchiveCommand.Params params) {
            return params.output;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            MakeZipArchiveCommand.Params params = (MakeZipArchiveCommand.Params) o;

            // Compares output and then inputs, null-safely, so two Params with equal files and
            // equal lists are equal.
            if (output != null ? !output.equals(params.output) : params.output != null)
                return false;
            return inputs != null ? inputs.equals(params.inputs) : params.inputs == null;

        }

        @Override
        public int hashCode() {
            // Combines both fields with the usual 31 multiplier, and a null field contributes 0:
            // both fields null gives 0.
            int result = output != null ? output.hashCode() : 0;
            result = 31 * result + (inputs != null ? inputs.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            // Inputs are joined with commas using each element's toString.
            return "{ mOutput: "
                    + output
                    + ", mInputs: "
                    + TextUtils.join(",", inputs)
                    + "}";
        }
    }
}
