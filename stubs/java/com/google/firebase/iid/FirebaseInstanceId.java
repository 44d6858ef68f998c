// Stand-in for Firebase's FirebaseInstanceId: no server; the token is a random UUID made once
// per process.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    /** The instance. */
    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The instance id result; the returned task is already complete. */
    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(() -> token);
    }
}
