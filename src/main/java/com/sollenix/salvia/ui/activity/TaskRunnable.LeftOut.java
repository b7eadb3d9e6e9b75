// Left out of the build: the parts of TaskRunnable.java (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 5-7
import app.db.DbSession;
import app.db.operation.DbOperation;
import app.db.operation.ResultOperation;
// ---- first commit lines 62-116
            default:
                DbSession session = (DbSession) target;
                DbOperation operation = (DbOperation) argument;
                session.getClass();
                Object inTransaction = operation.getArgument("inTransaction");
                boolean enteringTransaction = false;
                Boolean inTransactionChange;
                if (inTransaction instanceof Boolean) {
                    inTransactionChange = (Boolean) inTransaction;
                } else {
                    inTransactionChange = null;
                }
                boolean equals = Boolean.TRUE.equals(inTransactionChange);
                // A new transaction opens only when inTransaction is Boolean true,
                // hasTransactionId() is true and no "transactionId" argument was passed.
                if (equals && operation.hasTransactionId() && (Integer) operation.getArgument("transactionId") == null) {
                    enteringTransaction = true;
                }
                if (enteringTransaction) {
                    // Ids come from the session counter: a counter of 4 yields id 5 and leaves the
                    // counter at 5.
                    int nextId = session.transactionCounter + 1;
                    session.transactionCounter = nextId;
                    session.currentTransactionId = Integer.valueOf(nextId);
                }
                // On failure a just-opened id is cleared, but the counter keeps its increment, so
                // ids are never reused.
                if (!session.executeOperation(operation)) {
                    if (enteringTransaction) {
                        session.currentTransactionId = null;
                        return;
                    }
                    return;
                } else if (enteringTransaction) {
                    // The caller gets the new id back as {"transactionId": id}.
                    HashMap hashMap = new HashMap();
                    hashMap.put("transactionId", session.currentTransactionId);
                    ResultOperation resultOperation = (ResultOperation) operation;
                    resultOperation.success(hashMap);
                    return;
                } else {
                    Boolean falseValue = false;
                    // Only an explicit false closes the current transaction; null or a non-Boolean
                    // value leaves it open.
                    if (falseValue.equals(inTransactionChange)) {
                        leavingTransaction = true;
                    } else {
                        leavingTransaction = false;
                    }
                    if (leavingTransaction) {
                        session.currentTransactionId = null;
                    }
                    ((ResultOperation) operation).success(null);
                    return;
                }
