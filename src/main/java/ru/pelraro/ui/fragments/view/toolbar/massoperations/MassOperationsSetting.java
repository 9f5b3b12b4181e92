package ru.pelraro.ui.fragments.view.toolbar.massoperations;

// Empty base class without members.
public abstract class MassOperationsSetting {
}
