package ru.pelraro.logic.sendmessage;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * The retry job that SendMessagesCommandGroup schedules while messages wait for the network: when
 * it runs, the sending service is started again and sends the pending messages.
 */
public class SendMailServiceScheduler extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        SendMailService.startService(getApplicationContext());
        // The service does the work, so the job is finished here.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
