/*
 * One class plays two roles, and the three Object fields change meaning with each. As a
 * NodeVisitor, the fields are an Evaluator, a root Element and an Elements list, and the visitor
 * collects every visited element the evaluator matches against the root. As a task Continuation,
 * the fields are a RemoteConfig, a fetch task and an activated-config task, and then decides
 * whether the fetched config needs storing. Callers must pass the fields in the order the chosen
 * role casts them.
 */
package playerevents;

import co.garrebex.fluttv.community.ResultContinuation;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import configstore.ConfigContainer;

import nodes.Element;
import nodes.Node;

import remoteconfig.RemoteConfig;

import select.Elements;
import select.Evaluator;
import select.NodeVisitor;

import support.ListenerSet;

public final class TaskContinuation
        implements ListenerSet.Event, Continuation, NodeVisitor {
    public final Object first;
    public final Object second;
    public final Object third;

    public TaskContinuation(final Object first, final Object second, final Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void collectMatching(final Node node, final int depth) {
        final Evaluator evaluator = (Evaluator) this.first;
        final Element root = (Element) this.second;
        final Elements matches = (Elements) this.third;
        if (node instanceof Element) {
            final Element element = (Element) node;
            if (evaluator.matches(root, element)) {
                matches.add(element);
            }
        }
    }

    @Override
    public final void invoke(final Object o) {
        ((PlayerListener) o).getClass();
    }

    @Override
    public final Object then(Task task) {
        RemoteConfig remoteConfig = (RemoteConfig) this.first;
        Task fetchedTask = (Task) this.second;
        Task activatedTask = (Task) this.third;
        remoteConfig.getClass();
        Task resultTask;
        // A failed fetch or a null fetched result yields false without storing anything.
        if (fetchedTask.isSuccessful() && fetchedTask.getResult() != null) {
            ConfigContainer fetched = (ConfigContainer) fetchedTask.getResult();
            // If the activated task failed, the fetched config is stored anyway, just as it would
            // be if there were no activated config.
            if (activatedTask.isSuccessful()) {
                ConfigContainer activated = (ConfigContainer) activatedTask.getResult();
                // Nothing new to store when both results carry the same fetch time
                if (activated != null && fetched.fetchTime.equals(activated.fetchTime)) {
                    return Tasks.forResult(Boolean.FALSE);
                }
            }
            // Storing the fetched config starts a new task, and its outcome is passed through
            // ResultContinuation with code 6 on the config's executor, so the returned task
            // completes only after the put does.
            Task putTask = remoteConfig.activatedStore.put(fetched);
            ResultContinuation continuation = new ResultContinuation(remoteConfig, 6);
            resultTask = putTask.continueWith(remoteConfig.executor, continuation);
        } else {
            resultTask = Tasks.forResult(Boolean.FALSE);
        }
        return resultTask;
    }
}
