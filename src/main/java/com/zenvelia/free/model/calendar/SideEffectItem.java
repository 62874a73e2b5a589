package com.zenvelia.free.model.calendar;

/**
 * A side effect as listed and chosen, with the severity it is listed under.
 */
public class SideEffectItem implements Item {
	private Long id;
	private String name;
	private Severity severity;
	private Dimension dimension;

	public SideEffectItem() {
	}

	public SideEffectItem(long id, String name, Severity severity, Dimension dimension) {
		this.id = id;
		this.name = name;
		this.severity = severity;
		this.dimension = dimension;
	}

	/**
	 * Same rule as Problem.equals: the same side effect under the same severity.
	 */
	public boolean isEqualToProblem(Problem problem) {
		return problem.getSideEffectItem().getId().equals(id) && problem.getSeverity().getId() == severity.getId();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Severity getSeverity() {
		return severity;
	}

	public void setSeverity(Severity severity) {
		this.severity = severity;
	}

	public Dimension getDimension() {
		return dimension;
	}

	public void setDimension(Dimension dimension) {
		this.dimension = dimension;
	}
}
