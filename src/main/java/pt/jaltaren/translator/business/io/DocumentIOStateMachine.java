package pt.jaltaren.translator.business.io;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import pt.jaltaren.translator.business.config.ProgramConfigurationSet;
import pt.jaltaren.translator.business.io.exception.FileIOSystemException;
import pt.jaltaren.translator.business.io.exception.InvalidStateTransition;

/**
 * State machine construct to handle instances.
 */
public class DocumentIOStateMachine {

    /**
     * Configuration suffix for listing the names of the states an instance
     * that is in a certain state can transition to.<br>
     * The prefix is the name of the state whose allowed transitions are being
     * defined.<br>
     * The values are the names of the states (valid DocumentIOState).
     */
    private static final String ALLOWED_TRANSITIONS_CONFIG_SUFFIX =
                                    ".allowed_transitions";

    /**
     * Configuration name for the name of the state an instance of this type
     * is initially in.
     */
    private static final String INITIAL_STATE_CONFIG = "starting_state";

    /**
     * Stores the transitions allowed between the possible states.
     */
    private static Map<DocumentIOState, Set<DocumentIOState>> machineTransitions =
        null;

    /**
     * Stores the name of the state an instance of this type is first in.
     */
    private static DocumentIOState initialState = null;

    /**
     * Keeps track of the current state of a document IO machine instance.
     */
    private DocumentIOState currentState;

    /**
     * Default constructor.
     *
     * @throws FileIOSystemException whenever there's a system error
     *                                 preventing the operation from
     *                                 succeeding on the complete
     *                                 intended manner, for example
     *                                 loading the configured
     *                                 state machine transitions.
     */
    public DocumentIOStateMachine() throws FileIOSystemException {

        // Transitions are loaded first because getInitialState rejects a starting state that has
        // no transitions entry.
        loadStateMachineConfigurations();

        this.currentState = getInitialState();
    }

    /**
     * Updates/sets the current state.
     *
     * @param newState the new state to update to.
     *
     * @throws FileIOSystemException whenever there's a system error
     *                                 preventing the operation from succeeding
     *                                 on the complete intended manner.
     */
    public void updateState(final DocumentIOState newState)
                      throws FileIOSystemException {

        /* State should be defined. */
        if (!machineTransitions.containsKey(this.currentState)) {

            // Reached when the current state has no configured transitions list, which includes
            // the case after a null newState was stored.
            StringBuilder errorMessage =
                new StringBuilder("Unbeknownst to us, current state [");

            errorMessage.append(this.currentState)
                        .append("] is invalid.");

            throw new FileIOSystemException(errorMessage.toString());
        }

        /* State can be null and the evaluation must else short-circuit. */
        else if (newState != null
                 && !machineTransitions
                        .get(this.currentState)
                        .contains(newState)) {

            // Example: if TRANSLATING.allowed_transitions lists only TRANSLATION_EXCLUSION, a move
            // from TRANSLATING to FINISH throws here.
            throw new InvalidStateTransition(this.currentState, newState);
        }

        // A null newState skips the check and is stored. Any later update then fails above, since
        // null never has an entry.
        this.currentState = newState;
    }

    /**
     * Returns the current state of this machine instance.
     *
     * @return the current state of this machine instance.
     */
    public DocumentIOState getCurrentState() {

        return this.currentState;
    }

    /**
     * Loads the transitions of the states of the machine existing.
     *
     * @throws FileIOSystemException whenever a system error occurs that
     *                                 prevents from being able to load
     *                                 the configurations for this instance
     *                                 to operate;
     */
    private static synchronized void loadStateMachineConfigurations()
                              throws FileIOSystemException {

        // Loaded once per JVM and shared by all machines. The method is synchronized, so
        // concurrent constructors share a single load.
        if (machineTransitions == null) {

            machineTransitions =
                new HashMap<DocumentIOState, Set<DocumentIOState>>();

            for (DocumentIOState documentIOState : DocumentIOState.values()) {

                // The key is the state name plus the suffix, e.g. INIT.allowed_transitions.
                String [] configuredStates =
                    ProgramConfigurationSet.
                        getConfigValueAsList(
                            new StringBuilder(documentIOState.name())
                                .append(ALLOWED_TRANSITIONS_CONFIG_SUFFIX)
                                .toString());

                // A state without this key gets no entry. No transition out of it is then allowed,
                // and updateState reports it as an invalid state.
                if (configuredStates != null) {

                    Set<DocumentIOState> transitions =
                        new HashSet<DocumentIOState>();

                    for (String configuredState : configuredStates) {

                        if (configuredState == null) {

                            StringBuilder errorMessage = new StringBuilder();

                            errorMessage.append(
                                "Trying to set a null state as allowed ")
                                        .append("transition state for ")
                                        .append(documentIOState.name())
                                        .append(".");

                            machineTransitions = null;
                            throw new FileIOSystemException(
                                          errorMessage.toString());
                        } try {
                            // valueOf is case-sensitive and needs the exact enum name. Duplicate
                            // names collapse into one entry in the set.
                            transitions.add(
                                DocumentIOState.valueOf(configuredState));
                        } catch (IllegalArgumentException e) {

                            StringBuilder errorMessage = new StringBuilder();

                            errorMessage.append(
                                "Invalid allowed transition state detected for ")
                                        .append("state")
                                        .append(documentIOState.name())
                                        .append(". Invalid state:")
                                        .append(configuredState)
                                        .append(".");

                            machineTransitions = null;
                            throw new FileIOSystemException(
                                           errorMessage.toString());
                      }
                 }

                 machineTransitions.put(documentIOState, transitions);
             }
         }
     }
 }

    /**
     * Returns the name of the state a machine instance is initially set to.
     *
     * @return the name of the state a machine instance is initially set to.
     *
     * @throws FileIOSystemException whenever the state has not yet been defined.
     */
    private static synchronized DocumentIOState getInitialState()
                      throws FileIOSystemException {

        if (initialState == null) {

            String configuredInitialState =
                ProgramConfigurationSet.getConfigValue(INITIAL_STATE_CONFIG);

            try {
                // valueOf(null) throws NullPointerException, which is how a missing starting_state
                // configuration ends up reported.
                initialState =  DocumentIOState.valueOf(configuredInitialState);
            } catch (NullPointerException e) {

                StringBuilder errorMessage = new StringBuilder();

                errorMessage.append("No initial state for document IO machine ")
                            .append("has been configured (absence of config ")
                            .append(INITIAL_STATE_CONFIG)
                            .append(").");

                throw new FileIOSystemException(errorMessage.toString());

            } catch (IllegalArgumentException e) {

                StringBuilder errorMessage = new StringBuilder();

                errorMessage.append("Invalid configured initial state for ")
                            .append("document IO machine:")
                            .append(configuredInitialState)
                            .append(".");

                throw new FileIOSystemException(errorMessage.toString());

            }

            // The initial state must also have its own allowed_transitions entry, otherwise no
            // transition out of it would be allowed.
            if (!machineTransitions.containsKey(initialState)) {

                StringBuilder errorMessage = new StringBuilder();

                errorMessage.append("Initial state for document IO machine ")
                            .append("was not defined:")
                            .append(configuredInitialState)
                            .append(".");

                initialState = null;
                throw new FileIOSystemException(errorMessage.toString());
            }
        }

        return initialState;
    }

    /**
     * Prints out the state stored on this instance.
     *
     * @return the description of the state stored on this instance.
     */
    @Override
    public String toString() {

        return new StringBuilder("Current state:")
                   .append(this.currentState.toString())
                   .toString();
    }
}
